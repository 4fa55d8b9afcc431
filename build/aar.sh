#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes where javac and surefire see them,
# then compiles the app's resources with every AAR's res/ through Debian's aapt, writing R and the
# resource apk that Robolectric loads.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/x/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/aar/test-classes
res=(-S src/main/res) pkgs=com.afollestad.appthemeengine
for aar in $T/aar/main/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree
EOF
