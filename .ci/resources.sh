#!/bin/bash
# Makes R for the app and every support-library package, and the resources APK Robolectric reads.
# Called by Maven (generate-sources) after the AARs are copied to target/aar.
set -e
cd "$(dirname "$0")/.."
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null || need="$need unzip"
if [ -n "$need" ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
fi
T=target
rm -rf $T/aar/x $T/generated-sources/r && mkdir -p $T/aar/x $T/generated-sources/r $T/classes $T/test-classes $T/android
res=() pkgs=()
unpack() {  # $1 = aar, $2 = classes folder
    local d=$T/aar/x/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # unzip answers 11 for a jar that holds nothing but META-INF (support-v4 is such an umbrella)
        [ -f "$j" ] && { (cd $2 && unzip -qq -o "../../$j" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; }
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    return 0
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/android/resources.ap_
