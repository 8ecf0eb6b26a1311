#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources) with the target folder and Android's framework-res.apk.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} (Maven puts no AAR
# on a class path), puts their classes into target/classes or target/test-classes, and packages the
# app's resources and theirs with Debian's aapt: R.java for the app and for every AAR that has
# resources, the resource apk, and the config through which Robolectric finds both.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$root/src/main/res")
packages=()

unpack() { # $1: the AAR, $2: where its classes go
    local dir="$target/aar/unpacked/$(basename "$1" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
    rm -rf "$2/META-INF"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.vicart.pencildrawingartidea
PROPERTIES
