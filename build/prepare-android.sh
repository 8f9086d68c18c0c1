#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the androidx/Glide AARs copied to
# target/aar, puts their classes on the class path, copies the sources that compile (all of
# src/main/java but the files named in build/excluded-sources.txt) to target/src, and runs
# Debian's aapt to make R for the app and every library plus the binary resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
rm -rf $T/src && mkdir -p $T/src
# Sources: all of src/main/java less the list
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^\s*#' build/excluded-sources.txt | sed '/^\s*$/d') > $T/src-list.txt || true
(cd src/main/java && xargs -r -a ../../../$T/src-list.txt cp --parents -t ../../../$T/src) 
res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aar-x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
      unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
      # Kotlin finds a library's top-level functions (lifecycleScope, ...) through its module file
      unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    fi
    # Kotlin finds top-level functions (lifecycleScope, viewModelScope) through the module files
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    # aapt 1 rejects <id name="x"/> in library values files
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# androidx.test:monitor (a Robolectric dependency shipped as an AAR) on the test class path
mon=$(find ~/.m2/repository/androidx/test/monitor -name '*.aar' 2>/dev/null | sort | tail -1 || true)
if [ -n "$mon" ]; then unzip -qo "$mon" classes.jar -d $T/aar-x/monitor && unzip -qo $T/aar-x/monitor/classes.jar -d $T/test-classes -x 'META-INF/*'; fi
pkgs+=(com.tencent.xpm androidx.media)  # other R classes that the app code names
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I $FW -J $T/generated-sources/r ${extra:+--extra-packages $extra} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=cn.zenrevik.kwmusiccaz
P
