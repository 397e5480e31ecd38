#!/bin/sh
# Stand-in for the INTEGRA program that generates SWDE files, as inet.extimp.main.importSwdeData
# starts it: integra.sh <server> <database> <user> <password> <systematics>...
# The database argument names a folder: for each systematics, <database>/<sys>.swd is copied to
# <the directory of this script>/<sys>.swd. Exits with 1 when one is missing.
dir=$(dirname "$0")
database=$2
shift 4
status=0
for sys in "$@"; do
	if [ -f "$database/$sys.swd" ]; then
		cp "$database/$sys.swd" "$dir/$sys.swd"
	else
		echo "Brak danych SWDE: $database/$sys.swd" >&2
		status=1
	fi
done
exit $status
