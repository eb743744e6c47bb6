package unnamed;

/**
 * Stand-in for the picker adapter base that DefaultColorPicker extends, a class no served package
 * has; nothing calls into it, so it has no members.
 */
public class BasePickerAdapter {
}
