#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, makes R and target/resources.ap_ with
# Debian's aapt, and puts the AARs' classes beside the app's (androidx.test ones beside the tests).
set -e
cd "$(dirname "$0")"
res="" pkgs=""
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        target/aars/androidx.test.*) out=target/test-classes ;;
        *) out=target/classes ;;
    esac
    mkdir -p $out
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
    if [ -d "$dir/res" ] && [ $out = target/classes ]; then
        # aapt v1 knows ids in values only as <item type="id"/>
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
