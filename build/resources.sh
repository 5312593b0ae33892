#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into the class folders, resources beside them)
# and makes R and the resource package with Debian's aapt. Run by Maven at generate-sources.
set -euo pipefail
T=target
X=$T/aar/x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $T/classes/.aars ]; then
  mkdir -p $X $T/classes $T/test-classes
  for kind in main test; do
    dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
    for aar in $T/aar/$kind/*.aar; do
      d=$X/$(basename "$aar" .aar)
      unzip -q -o "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $dest
    done
  done
  # What aapt 1 rejects in the library resources
  grep -rlE '<id name=' $X --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  for f in $X/constraintlayout-*/res/values/values.xml; do
    [ -f "$f" ] && sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$f"
  done
  for d in $X/material-*/res/layout*; do
    [ -d "$d" ] && sed -i 's#"@id/#"@+id/#g' "$d"/*.xml
  done
  touch $T/classes/.aars
fi
res=(-S src/main/res)
for d in $X/*/res; do res+=(-S "$d"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.databinding.library:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.transition:androidx.viewpager2:com.andexert.library:com.bumptech.glide:com.google.android.material:me.relex.circleindicator
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" "${assets[@]}" \
  --extra-packages $pkgs -J $T/generated-sources/r -F $T/app.ap_
