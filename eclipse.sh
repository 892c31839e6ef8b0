#!/bin/bash
# Eclipse 4.26 host from Debian's packages, with the call service plug-in.
#   ./eclipse.sh install        installs the Debian packages (build, tests and host)
#   ./eclipse.sh                starts the IDE workbench on .eclipse/workspace
#   ./eclipse.sh APP ARGS...    starts the headless application APP there instead
set -e
cd "$(dirname "$0")"
H=$PWD/.eclipse
if [ "$1" = install ] || [ ! -f /usr/lib/eclipse/plugins/org.eclipse.ui.ide.application_1.4.600.jar ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q libeclipse-ui-ide-application-java \
    libeclipse-ui-browser-java libeclipse-ui-themes-java libeclipse-e4-ui-swt-gtk-java \
    libeclipse-e4-core-di-extensions-supplier-java libeclipse-ui-navigator-resources-java \
    libeclipse-emf-ecore-change-java libequinox-event-java libequinox-launcher-java libfelix-scr-java \
    libswt-gtk-4-java libswt-gtk-4-jni libswt-cairo-gtk-4-jni libbatik-java libcommons-jxpath-java \
    libservlet-api-java libosgi-compendium-java xdg-utils xvfb
  [ "$1" = install ] && exit
fi
mvn -q -B package -DskipTests -pl example -am dependency:copy-dependencies -DoutputDirectory="$H/lib" \
  -DincludeGroupIds=log4j,commons-beanutils,commons-logging,commons-collections
if [ ! -f "$H/lib/swt.jar" ]; then
  # Debian's SWT jar is 3.122.0 code under version 3.114.100 that hides its internal packages
  cp /usr/share/java/swt4.jar "$H/lib/swt.jar"
  packages=$(unzip -Z1 "$H/lib/swt.jar" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . | paste -sd,)
  { echo "Bundle-Version: 3.122.0"; echo "Export-Package: $packages" | fold -w 70 | sed '2,$s/^/ /'; } > "$H/swt.mf"
  jar ufm "$H/lib/swt.jar" "$H/swt.mf" 2>/dev/null
  # OSGi services and Bouncy Castle as bundles, which Debian ships without bundle headers
  for a in org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.util.promise:1.2.0 \
      org.osgi:org.osgi.util.function:1.2.0 org.bouncycastle:bcprov-jdk18on:1.72 org.bouncycastle:bcpg-jdk18on:1.72; do
    mvn -q -B dependency:copy -Dartifact=$a -DoutputDirectory="$H/lib"
  done
  # The browser stand-in, as the desktop's handler for web pages
  mkdir -p "$H/xdg/applications"
  printf '[Desktop Entry]\nType=Application\nName=Browser stand-in\nExec=%s %%u\nMimeType=text/html;x-scheme-handler/http;x-scheme-handler/https;\n' \
    "$PWD/stubs/browser" > "$H/xdg/applications/browser-stand-in.desktop"
  printf '[Default Applications]\ntext/html=browser-stand-in.desktop\nx-scheme-handler/http=browser-stand-in.desktop\nx-scheme-handler/https=browser-stand-in.desktop\n' > "$H/xdg/mimeapps.list"
fi
bundles=
for j in $(ls /usr/lib/eclipse/plugins/*.jar | grep -vE '/org\.eclipse\.(osgi|equinox\.launcher|osgi\.services)_') \
    /usr/share/java/{icu4j,jna,jna-platform,atinject-jsr330-api,geronimo-annotation-1.3-spec,servlet-api,xz,xml-apis-ext,batik-css,batik-i18n,batik-util,batik-gui-util,commons-jxpath,org.apache.felix.scr}.jar \
    "$H"/lib/*.jar "$PWD"/callservice/target/*.jar "$PWD"/example/target/*.jar; do
  case $j in
    *felix.scr*|*equinox.common_*|*equinox.event_*) start=@2:start ;;
    *core.runtime_*) start=@start ;;
    *) start= ;;
  esac
  bundles="$bundles${bundles:+,}reference:file:$j$start"
done
mkdir -p "$H/configuration"
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "$bundles" > "$H/configuration/config.ini"
export XDG_DATA_HOME="$H/xdg" XDG_CONFIG_HOME="$H/xdg" BROWSER_LOG="$H/browser.log"
exec java -jar /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar -install /usr/lib/eclipse \
  -configuration "$H/configuration" -data "$H/workspace" -clean -consoleLog \
  -application "${1:-org.eclipse.ui.ide.workbench}" "${@:2}"
