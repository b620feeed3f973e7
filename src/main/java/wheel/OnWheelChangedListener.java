package wheel;

/**
 * The wheel instance is passed so one listener can serve several wheels.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param newValue the current item index
	 */
	void onChanged(antistatic.spinnerwheel.AbstractWheel wheel, int newValue);
}
