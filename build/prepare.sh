#!/usr/bin/env bash
# Build step before compiling (run by the pom in generate-sources): what Android's Gradle plugin
# would do here. Unpacks the AAR libraries onto the class path, links every resource with aapt
# (making R for the app and the packages that read their own R, and the resources apk that
# Robolectric loads), tells Robolectric where they are, and generates the view bindings.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of AARs, $2 = class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      mkdir -p "$2"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
      done
      # aapt v1 reads no aapt2-only syntax: patch the unpacked copy.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
          -e '/<macro /d' \
          -e 's#<dimen name="([^"]*)">(-?[0-9.]+)%p</dimen>#<item type="dimen" name="\1" format="float">\2</item>#' {} +
        # ... and wants every id that a layout names declared.
        mkdir -p "$dir/res/values"
        used=$({ grep -rhoE '@id/[A-Za-z0-9_]+' "$dir/res" || true; } | sed 's#@id/##' | sort -u)
        declared=$({ grep -rhoE '<item (type="id" name="[^"]+"|name="[^"]+" type="id")' "$dir/res/values" || true; } | sed -E 's#.*name="([^"]+)".*#\1#' | sort -u)
        { echo '<resources>'; comm -23 <(echo "$used") <(echo "$declared") | sed -E '/^$/d; s#(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
      fi
    fi
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
# Libraries still compiled against the support library get their references moved to AndroidX.
java build/Jetify.java $T/classes/com/scwang

# One aapt call: the app's res first, then each library's.
args=() packages=()
for dir in $T/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  case "$dir" in *androidx.test.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.nuans.snapp com.spg.common butterknife)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p $T/generated-sources/aapt src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/aapt -F $T/app-resources.ap_ --extra-packages "$extra"

# Where Robolectric finds the manifest, assets and resources.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(realpath $T)/app-resources.ap_
android_custom_package=com.torteren.secondmoveliveproject
PROPS

rm -rf $T/generated-sources/bindings
if [ -f build/GenerateBindings.java ]; then java build/GenerateBindings.java src/main/res src/main/java $T/generated-sources/bindings; fi
