#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the support-library AARs (and the apklib's
# sources) into the build dir given (default target) and lets Debian's aapt make the final R
# classes and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
    n=$(basename "$aar" .aar)
    d=$T/aar/$n
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    case $n in
        androidx.test*|org.robolectric*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    # an AAR that only gathers others has an empty classes.jar (unzip exit 11)
    [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    case $n in androidx.test*|org.robolectric*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        RES="$RES -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        PKGS="$PKGS:$p"
    fi
done
for apklib in $T/aar/*.apklib; do
    [ -f "$apklib" ] || continue
    d=$T/aar/$(basename "$apklib" .apklib)
    rm -rf "$d" && mkdir -p "$d" && rm -rf $T/generated-sources/apklib && mkdir -p $T/generated-sources/apklib && unzip -q -o "$apklib" -d "$d"
    APKLIB_SRC=$(cd $T/generated-sources/apklib && pwd)
    # the app uses CirclePageIndicator alone; IcsLinearLayout and the tab indicators on it do
    # not compile against SDK 35
    (cd "$d/src" && find . -name '*.java' ! -name 'IcsLinearLayout.java' ! -name 'TabPageIndicator.java' \
        ! -name 'IconPageIndicator.java' -exec cp --parents {} "$APKLIB_SRC" \;)
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "com.jd.kepler.nativelib$PKGS" \
    -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=jd.cdyjy.mommywant
PROPS
