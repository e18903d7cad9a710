/*
 * A dial pad built on ButtonBar that wires twelve key buttons as CyclingButtons writing into the
 * number EditText and the last button as a backspace. Number edits reach a DialpadListener through
 * DialpadTextWatcher, and a long press on key 1 goes to the same listener unless digits-only mode
 * is on. setOnlyDigits swaps the character rows handed to every key. Key sounds and vibration are
 * passed to CyclingButton's static setters; the sound pool is released when sounds are disabled or
 * the view detaches.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import joinexpress.app.R;

import unique.packagename.dialer.widget.buttons.BackspaceButton;
import unique.packagename.dialer.widget.buttons.CyclingButton;
import unique.packagename.widget.Button;
import unique.packagename.widget.ButtonBar;

public class Dialpad extends ButtonBar
{	
	/**
	 * The order matters. Index i pairs with row i of characterMap and digitMap. Backspace must
	 * stay last, because setCharacters skips the last id and setupViews reads it as the
	 * backspace.
	 */
	private static final int[] buttonIds = new int[] {
		R.id.dialpad_btn_0,
		R.id.dialpad_btn_1,
		R.id.dialpad_btn_2,
		R.id.dialpad_btn_3,
		R.id.dialpad_btn_4,
		R.id.dialpad_btn_5,
		R.id.dialpad_btn_6,
		R.id.dialpad_btn_7,
		R.id.dialpad_btn_8,
		R.id.dialpad_btn_9,
		R.id.dialpad_btn_ast,
		R.id.dialpad_btn_hash,
		R.id.dialpad_btn_bckspace
	};
	
	/**
	 * Row i is handed to the button at buttonIds[i]; the first entry is the key's digit and the
	 * rest are its extra characters. There are twelve rows for the twelve non-backspace ids.
	 */
	private static final String[][] characterMap = new String[][] {
		{ "0", "+", "-" },
		{ "1" },
		{ "2", "a", "b", "c" },
		{ "3", "d", "e", "f" },
		{ "4", "g", "h", "i" },
		{ "5", "j", "k", "l" },
		{ "6", "m", "n", "o", },
		{ "7", "p", "q", "r", "s", },
		{ "8", "t", "u", "v" },
		{ "9", "w", "x", "y", "z" },
		{ "*", "@" },
		{ "#", "_", ".", "," },
	};
	
	/**
	 * Same shape as characterMap but only the digit of each row, used while onlyDigits is true.
	 */
	private static final String[][] digitMap = new String[][] {
		{ "0" },
		{ "1" },
		{ "2" },
		{ "3" },
		{ "4" },
		{ "5" },
		{ "6" },
		{ "7" },
		{ "8" },
		{ "9" },
		{ "*" },
		{ "#" },
	};
	
	private View backspaceButton;
	private EditText numberField;
	private LinearLayout numberLine;
	private SoundPool soundPool;
	
	/**
	 * Package-private so DialpadTextWatcher can read it; null means no callbacks are made.
	 */
	DialpadListener listener;
	
	/**
	 * Also blocks the key 1 long-press callback in handleLongClick.
	 */
	private boolean onlyDigits;
	
	public Dialpad(Context context)
	{
		super(context);
		setupViews();
	}

	public Dialpad(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupViews();
	}

	private void setupViews()
	{
		// Runs from the constructors after the ButtonBar constructor; the lookups below are
		// dereferenced without null checks, so the layout must already contain these ids.
		onlyDigits = false;

		View rootView = findViewById(R.id.dialpad_bg);
		Drawable bg = rootView.getBackground();
		
		if (bg != null && bg instanceof BitmapDrawable)
		{
			BitmapDrawable bg_bitmap = (BitmapDrawable)bg;
			
			// mutate gives this view its own drawable state, so setting the repeat tile mode does
			// not change other users of the same bitmap resource.
			bg_bitmap.mutate();
			bg_bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		
		numberField = (EditText)findViewById(R.id.dialpad_number);
		numberField.addTextChangedListener(new DialpadTextWatcher(this));
		numberLine = (LinearLayout)findViewById(R.id.dialpad_number_line_view);
		backspaceButton = findViewById(R.id.dialpad_btn_bckspace);
		
		// Letters by default, matching onlyDigits being false.
		setCharacters(characterMap);
		
		// The last id is treated as the backspace; that view must be a BackspaceButton or the cast
		// throws.
		BackspaceButton backspace = (BackspaceButton)this.findButton(buttonIds[buttonIds.length - 1]);
		backspace.setTextView(numberField);
	}
	
	private void setCharacters(String[][] map)
	{
		// Stops one short so the backspace is never cast to CyclingButton; map needs at least
		// buttonIds.length - 1 rows.
		for (int i = 0; i < buttonIds.length - 1; i++)
		{
			CyclingButton btn = (CyclingButton)this.findButton(buttonIds[i]);
			btn.setTextView(numberField);
			btn.setCharacters(map[i]);
		}
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.dialer_dialpad;
	}

	@Override
	public int[] getButtonsIds()
	{
		return buttonIds;
	}
	
	@Override
	public final boolean handleLongClick(Button v)
	{
		// The base result is kept; key 1 forces true only in letters mode with a listener present,
		// so in digits-only mode its long press is left to ButtonBar.
		boolean result = super.handleLongClick(v);
		
		if (v.getId() == R.id.dialpad_btn_1 && !onlyDigits && listener != null)
		{
			listener.onOneKeyPressed();
			
			result = true;
		}

		return result;
	}

	private void releaseSoundPool()
	{
		if (soundPool != null)
		{
			// The static reference on CyclingButton is cleared before the pool is released, so
			// buttons are not left holding a released pool.
			CyclingButton.setSoundPool(null);
			soundPool.release();
			soundPool = null;
		}
	}
	
	public void setOnlyDigits(boolean onlyDigits)
	{
		this.onlyDigits = onlyDigits;
		
		// Resets the text target and the character row on each key, not only the rows.
		setCharacters(onlyDigits ? digitMap : characterMap);
	}
	
	public void setVibration(boolean enabled)
	{
		if (enabled)
		{
			// The Vibrator is looked up again on each enable; disabling passes null instead.
			Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
			CyclingButton.setVibrator(vibrator);
		}
		else
			CyclingButton.setVibrator(null);
	}

	@SuppressWarnings("deprecation")
	public void setSounds(boolean enabled)
	{
		if (enabled)
		{
			// Guarded so repeated enables do not create a second pool or reload the sounds.
			if (soundPool == null)
			{
				Context context = getContext();
				
				// At most twelve simultaneous streams on the ring stream; each load below returns
				// a sound id stored on its key, and only after all twelve keys have ids is the
				// pool passed to CyclingButton.
				soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
				
				((CyclingButton)findButton((R.id.dialpad_btn_0))).setSoundIndex(soundPool.load(context, R.raw.btn_0, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_1))).setSoundIndex(soundPool.load(context, R.raw.btn_1, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_2))).setSoundIndex(soundPool.load(context, R.raw.btn_2, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_3))).setSoundIndex(soundPool.load(context, R.raw.btn_3, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_4))).setSoundIndex(soundPool.load(context, R.raw.btn_4, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_5))).setSoundIndex(soundPool.load(context, R.raw.btn_5, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_6))).setSoundIndex(soundPool.load(context, R.raw.btn_6, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_7))).setSoundIndex(soundPool.load(context, R.raw.btn_7, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_8))).setSoundIndex(soundPool.load(context, R.raw.btn_8, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_9))).setSoundIndex(soundPool.load(context, R.raw.btn_9, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_ast))).setSoundIndex(soundPool.load(context, R.raw.btn_ast, 1));
				((CyclingButton)findButton((R.id.dialpad_btn_hash))).setSoundIndex(soundPool.load(context, R.raw.btn_hash, 1));
				
				CyclingButton.setSoundPool(soundPool);
			}
		}
		else
		{
			releaseSoundPool();
		}
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		// After detach the listener is gone and the pool released, so a re-attached pad needs
		// setListener and setSounds(true) again.
		listener = null;
		releaseSoundPool();
	}
		
	public void setListener(DialpadListener listener) {
		this.listener = listener;
	}
	
	public void setNumber(String number)
	{
		// The text watcher tells the listener.
		numberField.setText(number);
	}
	
	public String getNumber()
	{
		return numberField.getText().toString();
	}
	
	public void setBackspaceBtnVisible(boolean visible)
	{
		// GONE rather than INVISIBLE, so the button's space collapses too.
		backspaceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
