package com.lanbelia.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Table schema of the food app's database (sinaReader.db): shops, the operation log, cached
 * pictures and download progress. Table layout is declared by annotations and turned into SQL at
 * create time.
 */
public class LanbeliaContract {

	public static final class Tables {

		// 注解用于表名
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface Table {
			String name();
		}

		// 注解用于表的字段
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface TableColumn {
			Types type(); // 字段类型枚举

			boolean isNotNull() default false;

			boolean isPrimary() default false;

			boolean isUnique() default false;

			boolean isIndex() default false;

			public static enum Types {
				INTEGER, TEXT, BLOB
			}
		}

		// 所有表的抽象类,所有表都至少要定义下面的_ID字段
		public static abstract class AbstractTable {

			/**
			 * Declared on the base class so every subclass inherits an annotated _id column
			 * through getFields, which keeps the column list of each table from being empty.
			 */
			@TableColumn(type = TableColumn.Types.INTEGER, isPrimary = true)
			public static final String _ID = "_id";
		}

		/**
		 * Filled only in the static block below; getTables and getTableName read from here.
		 */
		private static final HashMap<Class<? extends AbstractTable>, String> tableNames = new HashMap<Class<? extends AbstractTable>, String>();

		// 业务logic相关的表定义 -- 请按这个格式定义表,注意ID 类型为INTEGER
		@Table(name = "shop")
		public static class ShopTable extends AbstractTable {
			public static final String                      TABLE_NAME = "shop";
			@TableColumn(type = TableColumn.Types.TEXT, isIndex = true, isNotNull = true)
			public static final String SHOPID      = "shopid";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String NAME        = "name";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CUISINE_KIND = "cuisine_kind";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String INTRODUCE   = "introduce";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ADDRESS     = "address";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CIRCLE = "circle";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String REGION = "region";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String STREET = "street";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TEL   = "tel";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PARKING   = "parking";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String OPEN_HOURS   = "open_hours";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String AREA   = "area";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String BUS   = "bus";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String COORDINATE   = "coordinate";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String LATITUDE   = "latitude";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String LONGITUDE   = "longitude";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ZOOM   = "zoom";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String COVER   = "cover";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String STAR   = "star";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TASTE_RATE   = "taste_rate";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ENV_RATE   = "env_rate";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String SERV_RATE   = "serv_rate";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String TAGS   = "tags";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String ENV_PHOTOS   = "env_photos";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PRICE   = "price";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String STATUS   = "status";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CREATETIME   = "createtime";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String DISTANCE   = "distance";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String CIRCLE_NAME   = "circle_name";
		}

		@Table(name = "operation_log")
		public static class OperationLogTable extends AbstractTable {
			public static final String                      TABLE_NAME = "operation_log";
			/**
			 * Primary columns get only PRIMARY KEY, so NOT NULL and UNIQUE take effect here
			 * because this is not the primary column.
			 */
			@TableColumn(type = TableColumn.Types.TEXT, isIndex = true, isNotNull = true, isUnique = true)
			public static final String KEY      = "key";
			@TableColumn(type = TableColumn.Types.INTEGER)
			public static final String TIME     = "time";
		}

		/**
		 * Pictures cached in the database: the (URL-encoded) url and the PNG bytes.
		 */
		@Table(name = "picture_db")
		public static class PictureDBTable extends AbstractTable {
			public static final String                      TABLE_NAME = "picture_db";
			@TableColumn(type = TableColumn.Types.TEXT, isIndex = true)
			public static final String URL      = "url";
			@TableColumn(type = TableColumn.Types.BLOB)
			public static final String BYTE_STR = "byteStr";
		}

		/**
		 * Pictures cached on the sdcard: the file path and the (URL-encoded) url.
		 */
		@Table(name = "picture_sdcard")
		public static class PictureSDCardTable extends AbstractTable {
			public static final String                      TABLE_NAME = "picture_sdcard";
			@TableColumn(type = TableColumn.Types.TEXT)
			public static final String PATH = "path";
			@TableColumn(type = TableColumn.Types.TEXT, isIndex = true)
			public static final String URL  = "url";
		}

		/**
		 * Download progress: one row per download thread of a file.
		 */
		@Table(name = "download_log")
		public static class DownloadLogTable extends AbstractTable {
			public static final String                      TABLE_NAME = "download_log";
			@TableColumn(type = TableColumn.Types.TEXT, isIndex = true)
			public static final String DOWN_PATH   = "down_path";
			@TableColumn(type = TableColumn.Types.INTEGER)
			public static final String THREAD_ID   = "thread_id";
			@TableColumn(type = TableColumn.Types.INTEGER)
			public static final String DOWN_LENGTH = "down_length";
		}

		/**
		 * Reads a static field, hence the null receiver. Any failure yields null and the caller
		 * skips that field.
		 */
		private static final String getFieldValue(Field field) {
			String fValue = null;
			try {
				fValue = field.get(null).toString();
			} catch (Exception e) {
			}
			return fValue;
		}

		/**
		 * 根据前面的注解定义, 自动生成TABLE Create statement
		 */
		public static final List<String> getCreateStatments(Class<? extends AbstractTable> cls) {
			// The name comes from @Table, not from TABLE_NAME, so a class without the annotation
			// is rejected.
			Table table = cls.getAnnotation(Table.class);
			List<String> sqls = new ArrayList<String>();
			List<String> idxSqls = new ArrayList<String>();

			if (table == null) {
				throw new IllegalArgumentException("No 'name' annotation for table: " + cls.getSimpleName());
			}
			StringBuilder sb = new StringBuilder();
			String tableName = table.name();
			sb.append("CREATE TABLE ").append(tableName).append(" (");
			// Returns public fields including inherited ones such as _ID. Their order is not
			// fixed, so column order in the table may vary.
			Field[] fields = cls.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String fName = getFieldValue(field);
				if (fName == null) continue;

				TableColumn column = field.getAnnotation(TableColumn.class);
				// Fields such as TABLE_NAME carry no @TableColumn and are left out of the table.
				if (column == null) continue;

				sb.append(fName);
				sb.append(" ");
				if (column.type() == TableColumn.Types.INTEGER) {
					sb.append(" INTEGER");
				} else if (column.type() == TableColumn.Types.BLOB) {
					sb.append(" BLOB");
				} else {
					sb.append(" TEXT");
				}

				// A primary column ignores isNotNull and isUnique.
				if (column.isPrimary()) {
					sb.append(" PRIMARY KEY");
				} else {
					if (column.isNotNull()) {
						sb.append(" NOT NULL");
					}
					if (column.isUnique()) {
						sb.append(" UNIQUE");
					}
				}
				if (column.isIndex()) {
					// For example, shopid on table shop gives "CREATE INDEX idx_shopid_shop ON
					// shop(shopid);".
					String idxSql = "CREATE INDEX idx_" + fName + "_" + tableName + " ON " + tableName + "(" + fName
							+ ");";
					idxSqls.add(idxSql);
				}
				sb.append(", ");
			}

			// Drops the trailing ", " of the last column. This holds only because _id always adds
			// at least one column.
			sb.setLength(sb.length() - 2);
			sb.append(");");
			sqls.add(sb.toString());
			// Index statements come after CREATE TABLE because they need the table to exist.
			sqls.addAll(idxSqls);

			return sqls;
		}

		public static final Set<Class<? extends AbstractTable>> getTables() {
			// Returns the live key set of the map, not a copy.
			return tableNames.keySet();
		}

		public static final String getTableName(Class<? extends AbstractTable> cls) {
			return tableNames.get(cls);
		}

		// 必须要初始化表名,以便用Schema Class定义的field获取
		// 删除某个logic必须删除相应的table定义
		static {
			// Tables must be put here to be created, dropped on upgrade or looked up by name.
			tableNames.put(ShopTable.class, ShopTable.TABLE_NAME);
			tableNames.put(OperationLogTable.class, OperationLogTable.TABLE_NAME);
			tableNames.put(PictureDBTable.class, PictureDBTable.TABLE_NAME);
			tableNames.put(PictureSDCardTable.class, PictureSDCardTable.TABLE_NAME);
			tableNames.put(DownloadLogTable.class, DownloadLogTable.TABLE_NAME);
		}

	}
}
