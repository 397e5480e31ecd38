-- Reference data of the example: the codes of stubs/example/geoinfo.txt and the G5 classes of the
-- SWDE sources in stubs/example/swde. Group attributes carry c_group_id (c_code_id 0), code
-- attributes c_code_id (c_group_id 0).
INSERT INTO CategoryTbl VALUES (1, 'Ewidencja', ''), (2, 'SWDE', '');
INSERT INTO GroupTbl VALUES (1, 1, 'Granice'), (2, 1, 'Budynki'), (3, 2, 'G5');
INSERT INTO CodeTbl VALUES
	(1, 1, 0, 'OBRĘB', 'Obręb ewidencyjny', 4, 255, 1, 0, 0.5, 0, 0),
	(2, 1, 0, 'DZIAŁKA', 'Działka ewidencyjna', 4, 65280, 2, 0, 0.25, 0, 0),
	(3, 2, 0, 'BUDYNEK', 'Budynek', 4, 16711680, 3, 0, 0.35, 0, 0),
	(4, 3, 0, 'G5JEW', 'Jednostka ewidencyjna', 1, 0, 0, 0, 0, 0, 0),
	(5, 3, 0, 'G5OBR', 'Obręb', 1, 0, 0, 0, 0, 0, 0),
	(6, 3, 0, 'G5DZE', 'Działka', 1, 0, 0, 0, 0, 0, 0);
INSERT INTO AttributeTbl VALUES
	(1, 1, 1, 0, 0, '_identifier', 'Identyfikator', 1, 0, 0, 0, ''),
	(2, 1, 2, 0, 0, '_identifier', 'Identyfikator', 1, 0, 0, 0, ''),
	(3, 2, 0, 1, 0, 'NAZWA', 'Nazwa obrębu', 1, 0, 0, 0, ''),
	(4, 2, 0, 2, 0, 'NUMER', 'Numer działki', 1, 0, 0, 0, ''),
	(5, 3, 0, 2, 0, 'POLE', 'Pole powierzchni', 3, 0, 0, 0, ''),
	(6, 2, 0, 3, 0, 'KONDYGNACJE', 'Liczba kondygnacji', 2, 0, 0, 0, ''),
	(7, 1, 3, 0, 0, '_identifier', 'Identyfikator w pliku SWDE', 1, 0, 0, 0, ''),
	(8, 2, 0, 4, 0, 'G5IDJ', 'Identyfikator jednostki', 1, 0, 0, 0, ''),
	(9, 3, 0, 4, 0, 'G5NAZ', 'Nazwa jednostki', 1, 0, 0, 0, ''),
	(10, 2, 0, 5, 0, 'G5NRO', 'Numer obrębu', 1, 0, 0, 0, ''),
	(11, 3, 0, 5, 0, 'G5NAZ', 'Nazwa obrębu', 1, 0, 0, 0, ''),
	(12, 2, 0, 6, 0, 'G5IDD', 'Identyfikator działki', 1, 0, 0, 0, ''),
	(13, 3, 0, 6, 0, 'G5PEW', 'Pole ewidencyjne', 1, 0, 0, 0, '');
INSERT INTO RelationDefTbl VALUES (1, 'W_OBRĘBIE', ''), (2, 'NA_DZIAŁCE', ''), (3, 'G5RJEW', ''), (4, 'G5ROBR', '');
INSERT INTO CodeRelationTbl VALUES (1, 1, 2), (2, 2, 3), (3, 3, 5), (4, 4, 6);
