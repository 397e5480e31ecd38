#!/bin/bash
# Creates the database user of the tests and the example (a password is needed: the MySQL tools
# get it with -p). Runs as root through the socket.
user=${DB_USER:-extimp}
password=${DB_PASSWORD:-extimp}
for host in localhost 127.0.0.1 '%'; do
	mysql -u root -e "CREATE USER IF NOT EXISTS '$user'@'$host' IDENTIFIED BY '$password'; GRANT ALL ON *.* TO '$user'@'$host';"
done
