#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars, puts their
# classes on the class path (target/classes, and target/test-classes for the tests' own), runs Debian's aapt over src/main/res and the AARs' res/
# to make the R classes and the resource package, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
PKGS=(com.pelbelia.common)
for aar in "$T"/aars/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' > /dev/null 2>&1
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes onto the test class path
for aar in "$T"/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    unzip -q -o -d "$T/test-aars/x" "$aar" classes.jar > /dev/null 2>&1 || continue
    unzip -q -o "$T/test-aars/x/classes.jar" -d "$T/test-classes" -x 'META-INF/*' > /dev/null 2>&1
    rm -rf "$T/test-aars/x"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelbelia.main
EOF
