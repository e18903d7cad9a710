/*
 * Callback that receives the emoticon a user taps in the picker grid.
 */
package unique.packagename.history.emoticons;

public interface EmotIconPickedListener {
  void onEmotIconPicked(Emoticon emoticon);
}
