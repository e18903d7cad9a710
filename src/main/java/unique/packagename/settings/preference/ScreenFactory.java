package unique.packagename.settings.preference;

/**
 * Supplies the root of a settings tree for ScreenBuilder to turn into preferences.
 */
public interface ScreenFactory {

    ScreenItem getScreen();

}
