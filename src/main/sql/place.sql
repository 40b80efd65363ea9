-- Source of the SQLite asset "place" (provinces and their cities), read by
-- view/ChangeCity, view/index/ChangeCityActivity and view/CitySelectActivity.
-- Build: sqlite3 target/assets/place < src/main/sql/place.sql
-- province.no links to city.provinceNo; 31129 is the province CitySelectActivity
-- falls back on when no provinceNo is passed.
DROP TABLE IF EXISTS city;
DROP TABLE IF EXISTS province;

CREATE TABLE province (
	no INTEGER PRIMARY KEY,
	name TEXT NOT NULL
);

CREATE TABLE city (
	no INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	provinceNo INTEGER NOT NULL REFERENCES province(no)
);

INSERT INTO province (no, name) VALUES (31101, '北京');
INSERT INTO province (no, name) VALUES (31102, '上海');
INSERT INTO province (no, name) VALUES (31103, '广东');
INSERT INTO province (no, name) VALUES (31104, '四川');
INSERT INTO province (no, name) VALUES (31105, '甘肃');
INSERT INTO province (no, name) VALUES (31129, '新疆');

INSERT INTO city (no, name, provinceNo) VALUES (3110101, '北京', 31101);
INSERT INTO city (no, name, provinceNo) VALUES (3110201, '上海', 31102);
INSERT INTO city (no, name, provinceNo) VALUES (3110301, '广州', 31103);
INSERT INTO city (no, name, provinceNo) VALUES (3110302, '深圳', 31103);
INSERT INTO city (no, name, provinceNo) VALUES (3110303, '珠海', 31103);
INSERT INTO city (no, name, provinceNo) VALUES (3110401, '成都', 31104);
INSERT INTO city (no, name, provinceNo) VALUES (3110402, '绵阳', 31104);
INSERT INTO city (no, name, provinceNo) VALUES (3110403, '乐山', 31104);
INSERT INTO city (no, name, provinceNo) VALUES (3110501, '兰州', 31105);
INSERT INTO city (no, name, provinceNo) VALUES (3110502, '天水', 31105);
INSERT INTO city (no, name, provinceNo) VALUES (3110503, '酒泉', 31105);
INSERT INTO city (no, name, provinceNo) VALUES (3112901, '乌鲁木齐', 31129);
INSERT INTO city (no, name, provinceNo) VALUES (3112902, '克拉玛依', 31129);
INSERT INTO city (no, name, provinceNo) VALUES (3112903, '吐鲁番', 31129);
INSERT INTO city (no, name, provinceNo) VALUES (3112904, '哈密', 31129);
INSERT INTO city (no, name, provinceNo) VALUES (3112905, '昌吉', 31129);
