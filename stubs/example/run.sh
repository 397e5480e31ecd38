#!/bin/bash
# The example: starts inet.extimp.main on the stand-ins (GIV bridge, INTEGRA, cmd.exe) with the
# data of this folder. Builds what is missing, creates the databases extimp_geom and extimp_inet
# and their user, loads schema and reference data into a database that has no tables yet, writes
# the setup to target/example/setup.xml and runs every step of it. A second run is a
# differential import.
set -euo pipefail
dir=$(cd "$(dirname "$0")/../.." && pwd)
work=$dir/target/example
cd "$dir"

if [ ! -f target/extimp.jar ] || [ ! -f target/libgivbridge.so ] || [ ! -d target/test-classes/givstub ]; then
	mvn -B -q package -DskipTests
fi
bash stubs/example/create-user.sh
for db in extimp_geom extimp_inet; do
	mysql -u root -e "CREATE DATABASE IF NOT EXISTS $db"
	if [ -z "$(mysql -u root -N -e "SHOW TABLES" $db)" ]; then
		cat src/main/resources/inet/admin/db/schema.sql stubs/example/refdata.sql | mysql -u root $db
	fi
done

mkdir -p "$work/integra"
cp stubs/integra/integra.sh "$work/integra/"
tools=$(dirname "$(command -v mysqldump)")
sed -e "s|@DIR@|$dir|g" -e "s|@WORK@|$work|g" -e "s|@TOOLS@|$tools|g" stubs/example/setup.xml > "$work/setup.xml"

PATH=$dir/stubs/bin:$PATH java --add-exports java.xml/com.sun.org.apache.xpath.internal=ALL-UNNAMED \
	-cp target/extimp.jar:target/test-classes inet.extimp.main "$work/setup.xml"
