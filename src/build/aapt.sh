#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and has aapt make R
# (for the app and each AAR with resources) and the resource apk that Robolectric loads.
# Arguments: framework-res.apk, the build directory.
set -euo pipefail
fw=$1 target=$2 aars=$2/aars
mkdir -p "$target/classes" "$aars/test-classes/com/android/tools" "$target/generated-sources/r"
res=() pkgs=()
for aar in "$aars"/main/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$aars"/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$aars/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -I "$fw" -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$aars/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.seltaNor.ArkanoidII
CONF
