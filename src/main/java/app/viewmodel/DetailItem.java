/*
 * Holds up to four optional display values for a detail row, two string resource ids and two
 * texts, each with a getter and a has check.
 */
package app.viewmodel;

/**
 * Every field may be null, and the has methods report exactly that.
 */
public class DetailItem {
	/**
	 * Integer rather than int, so that null can mean "no resource".
	 */
	private Integer titleRes;
	private Integer contentRes;
	private String content;
	private String message;

	public String getContent() {
		return content;
	}

	public String getMessage() {
		return message;
	}

	public Integer getContentRes() {
		return contentRes;
	}

	public Integer getTitleRes() {
		return titleRes;
	}

	public boolean hasContent() {
		return content != null;
	}

	public boolean hasMessage() {
		return message != null;
	}

	public boolean hasContentRes() {
		return contentRes != null;
	}

	public boolean hasTitleRes() {
		return titleRes != null;
	}

	/**
	 * A null content is stored as "", so hasContent() returns true afterwards.
	 * setMessage(null), by contrast, makes hasMessage() false.
	 */
	public void setContent(String content) {
		if (content != null) {
			this.content = content;
		} else {
			this.content = "";
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * No null replacement happens here, so hasContentRes follows the argument directly. The same
	 * holds for setTitleRes.
	 */
	public void setContentRes(Integer contentRes) {
		this.contentRes = contentRes;
	}

	public void setTitleRes(Integer titleRes) {
		this.titleRes = titleRes;
	}
}
