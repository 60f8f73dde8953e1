/*
 * Lists file kinds with fixed numeric codes, and maps a file extension or a code back to one of
 * them.
 */
package unnamed;

import android.text.TextUtils;

public enum FileType {

	UNKNOWN(0),
	PPT(1),
	PPTX(2),
	XLS(3),
	XLSX(4),
	XLSM(5),
	DOC(6),
	DOCX(7),
	PDF(8),
	TXT(9),
	CSV(10),
	ZIP(11),
	PHOTO(12),
	VIDEO(13),
	AUDIO(14);

	private final int mType;

	FileType(int t) {
		this.mType = t;
	}

	public static FileType getDocValue(String docExt) {

		// Only the text after the last dot is kept, unless the string ends in a dot.
		// "report.v2.PDF" becomes "PDF", then "pdf", giving PDF; "name." is kept whole and ends as
		// UNKNOWN.
		if(docExt.contains(".") && !docExt.endsWith(".")){
			docExt = docExt.substring(docExt.lastIndexOf(".") + 1);
		}

		if(TextUtils.isEmpty(docExt)){
			return UNKNOWN;
		}

		// No extension maps to PHOTO, VIDEO or AUDIO; those come only from valueOf.
		switch (docExt.toLowerCase()) {
			case "ppt":
				return PPT;
			case "pptx":
				return PPTX;
			case "xls":
				return XLS;
			case "xlsm":
				return XLSM;
			case "xlsx":
				return XLSX;
			case "doc":
				return DOC;
			case "docx":
				return DOCX;
			case "pdf":
				return PDF;
			case "txt":
				return TXT;
			case "csv":
				return CSV;
			case "zip":
				return ZIP;
			default:
				return UNKNOWN;
		}
	}

	/**
	 * Scans the constants in order; a code that matches none of them, such as 99, gives UNKNOWN.
	 */
	public static FileType valueOf(int type) {
		FileType[] types = values();

		for (FileType fileType : types) {
			if (fileType.mType == type) {

				return fileType;
			}
		}

		return UNKNOWN;
	}
}
