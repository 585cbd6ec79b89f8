-- Source of src/main/assets/databases/XRConsulting.db, the knowledge base SelfConsultingDatabase
-- reads (SQLiteAssetHelper). Rebuild: rm -f XRConsulting.db && sqlite3 XRConsulting.db < XRConsulting.sql
-- TBL_KBMS_INDEX: categories (parent 0, not leaf), their groups, and the groups' entries.
-- TBL_KBMS_CONTENT: the four HTML texts of an entry (criteria, description, suggestion, case).
PRAGMA page_size = 1024;
CREATE TABLE TBL_KBMS_INDEX (number TEXT PRIMARY KEY, parent TEXT, name TEXT, is_leaf INTEGER, sequence INTEGER, picture TEXT);
CREATE TABLE TBL_KBMS_CONTENT (KBMS_ID TEXT PRIMARY KEY, CLASS_NUMBER TEXT, CLASS_NAME TEXT, KBMS_CONTENT1 TEXT, KBMS_CONTENT2 TEXT, KBMS_CONTENT3 TEXT, KBMS_CONTENT4 TEXT, UPDATETIME TEXT, UPDATEOR TEXT);

INSERT INTO TBL_KBMS_INDEX VALUES ('1', '0', '情绪困扰', 0, 1, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('2', '0', '人际关系', 0, 2, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('101', '1', '焦虑', 0, 1, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('10101', '101', '工作焦虑', 1, 1, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('10102', '101', '考试焦虑', 1, 2, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('102', '1', '失眠', 1, 2, '');
INSERT INTO TBL_KBMS_INDEX VALUES ('201', '2', '同事相处', 1, 1, '');

INSERT INTO TBL_KBMS_CONTENT VALUES ('1', '10101', '工作焦虑',
 '<p>持续两周以上担心工作出错，紧张不安，并影响睡眠或效率。</p>',
 '<p>常见表现有心慌、坐立不安、注意力难以集中，休息日也放不下工作。</p>',
 '<p>把任务分解成小步骤，每天留出放松时间，必要时与主管沟通工作量。</p>',
 '<p>小王临近项目验收时夜夜失眠，调整计划并坚持运动后，一个月内明显好转。</p>',
 '2024-05-01', '管理员');
INSERT INTO TBL_KBMS_CONTENT VALUES ('2', '10102', '考试焦虑',
 '<p>考试前后出现明显紧张，影响正常发挥。</p>',
 '<p>考前失眠、食欲下降，考场上头脑空白。</p>',
 '<p>合理安排复习，练习深呼吸，正确看待考试结果。</p>',
 '<p>小李在职称考试前用呼吸放松法，顺利通过考试。</p>',
 '2024-05-01', '管理员');
INSERT INTO TBL_KBMS_CONTENT VALUES ('3', '102', '失眠',
 '<p>入睡困难、早醒或睡眠浅，每周三次以上并持续一个月。</p>',
 '<p>白天疲倦、情绪低落，越想睡越睡不着。</p>',
 '<p>固定作息时间，睡前少用手机，避免午后饮用咖啡和浓茶。</p>',
 '<p>老张坚持固定起床时间，两周后睡眠逐渐规律。</p>',
 '2024-05-01', '管理员');
INSERT INTO TBL_KBMS_CONTENT VALUES ('4', '201', '同事相处',
 '<p>与同事沟通经常出现误会或冲突，感到困扰。</p>',
 '<p>不愿参加集体活动，回避与同事交流。</p>',
 '<p>主动表达需求，多倾听对方想法，遇到分歧就事论事。</p>',
 '<p>小赵学会在会议上先复述对方观点，合作关系明显改善。</p>',
 '2024-05-01', '管理员');
