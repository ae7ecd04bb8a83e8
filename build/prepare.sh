#!/bin/bash
# Does for the Maven build what the Android tools would: puts the unpacked AARs' classes on the
# class path, links the resources with aapt into R.java and a resource apk that Robolectric reads,
# and builds the native settings library (native-lib) with the machine's gcc.
# Arguments: the target folder, the JDK's home and the API server's base URL.
set -e
target=$1 java_home=$2 api_url=$3
base=$(cd "$(dirname "$0")/.." && pwd)
resources=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [[ $aar == */monitor-* || $aar == */espresso-idling-resource-* ]]; then
    # Robolectric's own AARs: test classes only.
    unzip -qqo "$aar/classes.jar" -d "$target/test-classes"
    continue
  fi
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes"
  if [ -d "$aar/res" ]; then
    # Debian's aapt rejects <id name="x"/> in values files.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    resources+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/native"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telroren.videostatus
EOF
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" -DAPI_BASE_URL="\"$api_url\"" \
  "$base/src/main/cpp/native-lib.c" -o "$target/native/libnative-lib.so"
