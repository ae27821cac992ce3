#!/bin/sh
# Packages src/main/res with Debian's aapt into target/resources.ap_, each resource pinned to
# the number that R.java gives it (R.java stays the R class: no -J).
# Usage: aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -e
base=$1; target=$2; framework=$3
res=$target/res
rm -rf "$res"; mkdir -p "$target"; cp -r "$base/src/main/res" "$res"; mkdir -p "$res/values"
rjava=$base/src/main/java/com/pelveno/fitpasscustom/R.java
# Every id of R.java is declared, so that each can be pinned.
awk '/final class id /{on=1; next} on && /^    }/{on=0} on && /final int/{sub(/.*int /,""); sub(/=.*/,""); print "  <item type=\"id\" name=\"" $0 "\"/>"}' "$rjava" \
  | { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat; echo '</resources>'; } > "$res/values/zz_r_ids.xml"
# The names res defines, as "type name" lines.
{
  for d in "$res"/*/; do
    t=$(basename "$d" | sed 's/-.*//'); [ "$t" = values ] && continue
    for f in "$d"*; do n=$(basename "$f"); echo "$t ${n%%.*}"; done
  done
  cat "$res"/values*/*.xml | tr '\n' ' ' | sed 's/</\n</g' | sed -n \
    -e 's/^<\(color\|string\|dimen\|style\|integer\|bool\|array\|string-array\|integer-array\)[ \t][^>]*name="\([^"]*\)".*/\1 \2/p' \
    -e 's/^<attr[ \t][^>]*name="\([^"]*\)"[^>]*format=.*/attr \1/p' \
    -e 's/^<attr[ \t][^>]*format="[^"]*"[^>]*name="\([^"]*\)".*/attr \1/p' \
    -e 's/^<item[ \t][^>]*type="\([^"]*\)"[^>]*name="\([^"]*\)".*/\1 \2/p' \
    -e 's/^<item[ \t][^>]*name="\([^"]*\)"[^>]*type="\([^"]*\)".*/\2 \1/p' \
    | sed 's/^string-array /array /; s/^integer-array /array /'
} | sort -u > "$target/defined.txt"
# public.xml: R.java's number for each defined name (a style's dots are underscores in R).
awk 'NR==FNR { key=$1 " " $2; gsub(/\./, "_", key); real[key]=$2; next }
     /final class /{t=$5; next}
     /final int /{ l=$0; sub(/.*int /,"",l); n=l; sub(/=.*/,"",n); v=l; sub(/.*=/,"",v); sub(/;.*/,"",v);
       if ((t " " n) in real) print "  <public type=\"" t "\" name=\"" real[t " " n] "\" id=\"" v "\"/>" }' \
  "$target/defined.txt" "$rjava" \
  | { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat; echo '</resources>'; } > "$res/values/public.xml"
aapt package -f -M "$base/src/main/AndroidManifest.xml" -S "$res" -I "$framework" \
  -F "$target/resources.ap_"
