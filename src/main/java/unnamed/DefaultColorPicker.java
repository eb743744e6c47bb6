/*
 * Subclass of BasePickerAdapter that adds no members and inherits all behavior.
 */
package unnamed;

public class DefaultColorPicker extends BasePickerAdapter {
}
