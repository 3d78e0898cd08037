#!/bin/sh -e
command -v aapt || { apt-get update && apt-get install -y aapt; }
rm -rf target; mkdir -p target/gen target/aar
mvn -q dependency:copy-dependencies
cd target
tar xzf $(npm pack -q @capacitor/android@6.2.1)
M=../src/main C=package/capacitor/src/main
cp -r $M/res .
# ids fixos do R.java
echo "<resources>$(awk '/class /{t=$5}/static int/{n=$4;if(t=="style")gsub("_",".",n);print"<public type=\""t"\" name=\""n"\" id=\""substr($6,1,10)"\"/>"}' $M/java/com/telrovik/gestaomobile/R.java)</resources>" >res/values/public.xml
for a in dependency/*.aar; do unzip -qo $a -d aar/${a#*/}; unzip -qo aar/${a#*/}/classes.jar -d classes; done
sed -i 's/<id /<item type="id" /' aar/*/res/values/values.xml
aapt package -m -M $M/AndroidManifest.xml -S res -S $C/res $(printf " -S %s" aar/*/res) --auto-add-overlay -I dependency/android-all*.jar -A $M/assets -A $C/assets -F app.ap_ -J gen --custom-package com.getcapacitor.android --extra-packages $(grep -ho 'package="[^"]*' aar/*/AndroidManifest.xml | cut -c10- | paste -sd:)
javac -d classes -cp "dependency/*:classes" $(find $C/java gen -name '*.java')
cd .. && mvn -ntp test
