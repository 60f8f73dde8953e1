#!/usr/bin/env bash
# Copies the sources to build into target/src, unpacks the AAR dependencies (classes into target/classes, test AARs into target/test-classes),
# rewrites the three AAR resource spellings that Debian's aapt 1 cannot read, then makes R for the
# app and every AAR with resources, and target/resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
base="$1"
t="$base/target"
# target/classes starts empty each build, so that no class of a file now listed is left to compile against
rm -rf "$t/classes"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar"
res_args=()
extra=()
unpack() { # aar, classes dir
  local aar="$1" dest="$2" name dir
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt 1 knows the framework attributes up to API 29; an AAR's -v31 and later folders
      # (core-splashscreen's android:windowSplashScreen*) are left out, their base folders stay.
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr (format="[^"]*" )(name="android:[^"]*")/<attr \2/g' \
        -e 's/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's/="@id\//="@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 'module-info.class'
  done
  # Kotlin finds a library's top-level functions (viewModelScope, lifecycleScope, viewModels ...)
  # through its .kotlin_module file, which the extraction above leaves out with META-INF.
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true; }
  done
  if [ "$dest" = "$t/classes" ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$t"/aars/main/*.aar; do [ -f "$a" ] && unpack "$a" "$t/classes"; done
for a in "$t"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$t/test-classes"; done

# the sources both compilers read: src/main/java less excluded-sources.txt, plus stubs/
# (a scratch tree keeps its own untracked list in .excluded-sources.local)
list="$base/excluded-sources.txt"
[ -f "$base/.excluded-sources.local" ] && list="$base/.excluded-sources.local"
gen="$t/src"
rm -rf "$gen"; mkdir -p "$gen"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | grep -vxF -f "$list" | tar -cf - -T - ) | tar -C "$gen" -xf -
if [ -d "$base/stubs" ]; then cp -a "$base/stubs/." "$gen/"; fi
pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
  -J "$gen" -F "$t/resources.ap_" ${pkgs:+--extra-packages "$pkgs"}

assets="$base/src/main/assets"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$assets
android_resource_apk=$t/resources.ap_
android_custom_package=org.garrorio.wowtalkbiz
PROPS
