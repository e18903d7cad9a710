/*
 * A LinearLayout that inflates the dialer status layout into itself and offers setters for two
 * status lines and a left and right custom text. The custom panel row becomes visible once any
 * custom text is set to a non-empty value; nothing here hides it again.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import joinexpress.app.R;

public class StatusBar extends LinearLayout
{
	private TextView accountStatus, registerStatus, customLeftText, customRightText;
	private View customPanelRow;
	
	public StatusBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Only an XML constructor exists, so onFinishInflate follows and finds the children
		// inflated here.
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dialer_status_bar, this);
	}

	@Override
	protected void onFinishInflate()
	{		
		// The view fields stay null until this runs; calling any setter before then throws a
		// NullPointerException.
		registerStatus = (TextView)findViewById(R.id.status_register);
		accountStatus = (TextView)findViewById(R.id.status_account);
		customPanelRow = findViewById(R.id.custom_panel_row);
		customLeftText = (TextView)findViewById(R.id.custom_left_text);
		customRightText = (TextView)findViewById(R.id.custom_right_text);
	}

	public void setRegisterStateText(String text)
	{
		registerStatus.setText(text);
	}
	
	public void setRegisterStateText(int resId)
	{
		registerStatus.setText(resId);
	}
	
	public void setAccountStateText(String text)
	{
		accountStatus.setText(text);
	}
	
	public void setAccountStateText(int resId)
	{
		accountStatus.setText(resId);
	}
	
	public void setCustomRightText(String text)
	{
		setCustomText(2, text);
	}

	public void setCustomLeftText(String text)
	{
		setCustomText(1, text);
	}
	
	// column: 1 = left, 2 = right
	private void setCustomText(int column, String text)
	{
		// Only columns 1 and 2 change text; any other value changes nothing but can still reveal
		// the row below.
		switch(column)
		{
		case 1:
			customLeftText.setText(text);
			break;
		case 2:
			customRightText.setText(text);
			break;
		default:
			break;
		}
		
		// Null or empty text leaves visibility untouched, so clearing both texts does not hide the
		// row.
		if (text != null && !"".equals(text))
			customPanelRow.setVisibility(VISIBLE);
	}	

}
