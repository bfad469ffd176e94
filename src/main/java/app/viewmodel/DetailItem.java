package app.viewmodel;

/**
 * Every field may be null, and the has methods report exactly that.
 */
public class DetailItem {
	private Integer startValue;
	private Integer endValue;
	private String startLabel;
	private String endLabel;

	public String getStartLabel() {
		return startLabel;
	}

	public String getEndLabel() {
		return endLabel;
	}

	public Integer getEndValue() {
		return endValue;
	}

	public Integer getStartValue() {
		return startValue;
	}

	public boolean hasStartLabel() {
		return startLabel != null;
	}

	public boolean hasEndLabel() {
		return endLabel != null;
	}

	public boolean hasEndValue() {
		return endValue != null;
	}

	public boolean hasStartValue() {
		return startValue != null;
	}

	/**
	 * A null start label is stored as "", so hasStartLabel() returns true afterwards.
	 * setEndLabel(null), by contrast, makes hasEndLabel() false.
	 */
	public void setStartLabel(String startLabel) {
		if (startLabel != null) {
			this.startLabel = startLabel;
		} else {
			this.startLabel = "";
		}
	}

	public void setEndLabel(String endLabel) {
		this.endLabel = endLabel;
	}

	public void setEndValue(Integer endValue) {
		this.endValue = endValue;
	}

	public void setStartValue(Integer startValue) {
		this.startValue = startValue;
	}
}
