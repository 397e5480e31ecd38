-- Schemat bazy map i obiektów (geom, inet).
-- Tabele referencyjne: identyfikatory nadają ich autorzy (ImportMetaData, dane referencyjne).
CREATE TABLE CategoryTbl (c_id INT PRIMARY KEY, c_name VARCHAR(255), c_desc VARCHAR(255)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE GroupTbl (c_id INT PRIMARY KEY, c_category_id INT, c_name VARCHAR(255)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE CodeTbl (c_id INT PRIMARY KEY, c_group_id INT, c_flags INT, c_name VARCHAR(255), c_desc VARCHAR(255),
	c_type INT, c_color INT, c_hierarchy INT, c_zoom DOUBLE, c_line_width DOUBLE, c_symbol_id INT,
	c_def_attribute_id INT, KEY (c_name)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE AttributeTbl (c_id INT PRIMARY KEY, c_attr_id INT, c_group_id INT, c_code_id INT, c_dictionary_def_id INT,
	c_name VARCHAR(255), c_desc VARCHAR(255), c_type INT, c_unit_id INT, c_flags INT, c_format_id INT,
	c_memo TEXT) DEFAULT CHARSET=utf8mb4;
CREATE TABLE RelationDefTbl (c_id INT PRIMARY KEY, c_name VARCHAR(255), c_desc VARCHAR(255)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE CodeRelationTbl (c_id INT PRIMARY KEY, c_rel_id INT, c_code_id INT) DEFAULT CHARSET=utf8mb4;
-- Mapy i obiekty
CREATE TABLE MapTbl (c_id INT AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(255)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE ObjectTbl (c_id INT AUTO_INCREMENT PRIMARY KEY, c_map_id INT, c_code_id INT) DEFAULT CHARSET=utf8mb4;
-- Wartości atrybutów wszystkich typów
CREATE TABLE ObAttrStringTbl (c_object_id INT, c_attribute_id INT, c_value TEXT, KEY (c_object_id)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE ObVertexTbl (c_object_id INT, c_idx INT, c_x DOUBLE, c_y DOUBLE, KEY (c_object_id)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE ObDescriptionTbl (c_object_id INT, c_name VARCHAR(255), c_value TEXT, c_x DOUBLE, c_y DOUBLE, c_round DOUBLE,
	c_justify INT, c_height DOUBLE, c_status INT, c_x0 DOUBLE, c_y0 DOUBLE, KEY (c_object_id)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE ObRelationTbl (c_object_id INT, c_rel_id INT, c_target_id INT, KEY (c_object_id)) DEFAULT CHARSET=utf8mb4;
CREATE TABLE ObDocumentTbl (c_object_id INT, c_name VARCHAR(255), c_desc VARCHAR(255), c_file VARCHAR(255),
	c_type VARCHAR(255), c_alias VARCHAR(255), KEY (c_object_id)) DEFAULT CHARSET=utf8mb4;
