#!/usr/bin/env bash
# Compiles and links src/main/res with Debian's aapt2 into target/resources.apk. The ids are taken
# from src/main/java/.../R.java, which stays the app's only R class. Also writes the
# test_config.properties through which Robolectric finds the manifest and the linked resources.
# Argument: the androidx.test:monitor AAR, whose classes.jar Robolectric needs on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
PKG=ar.com.tornelio.camera.gallery
OUT=target
mkdir -p "$OUT/test-classes/com/android/tools"

awk -v pkg="$PKG" '/static final class/ { type = $5 }
    /static final int/ { split($5, v, "="); sub(";", "", v[2]); print pkg ":" type "/" v[1] " = " v[2] }' \
    src/main/java/ar/com/tornelio/camera/gallery/R.java > "$OUT/stable-ids.txt"

rm -f "$OUT/res-compiled.zip"
aapt2 compile --dir src/main/res -o "$OUT/res-compiled.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids "$OUT/stable-ids.txt" \
    -o "$OUT/resources.apk" "$OUT/res-compiled.zip"

mkdir -p "$OUT/monitor"
(cd "$OUT/monitor" && jar xf "$1" classes.jar)

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.apk
android_custom_package=$PKG
PROPS
