package unique.packagename.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.c.Codec;
import com.jalvatra.sip.c.MediaType;
import com.jalvatra.sip.c.SipCodecsManager;
import com.jalvatra.sip.c.SipCodecsStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import joinexpress.app.R;

/**
 * The codecs of one media type that the engine offers (SipCodecsManager.supportedCodecs; every
 * codec of the type before the SIP service has read them), highest priority first. A row's tick
 * enables or disables its codec and its up button swaps its priority with the row above. Changes
 * go into the Codec constants, which the SIP service's codecs manager shares; the manager is then
 * told, and it stores them in the "codecs" database and hands them to the engine.
 */
public class CodecsActivity extends ActionBarActivity implements SipEventHandler {
    private static final String EXTRA_TYPE = "media_type";
    private final List<Codec> codecs = new ArrayList<Codec>();
    private CodecsAdapter adapter;

    public static void startWithType(Context context, MediaType type) {
        Intent intent = new Intent(context, CodecsActivity.class);
        intent.putExtra(EXTRA_TYPE, type.name());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codecs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MediaType type = MediaType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        setTitle(type == MediaType.AUDIO ? R.string.settings_key_audio_codecs : R.string.settings_key_video_codecs);
        // The stored settings, for when the SIP service has not loaded them yet.
        new SipCodecsStorage(this).load();
        List<Codec> offered = SipCodecsManager.supportedCodecs != null
                ? SipCodecsManager.supportedCodecs : Arrays.asList(Codec.values());
        for (Codec codec : offered) {
            if (codec.mediaType == type) {
                codecs.add(codec);
            }
        }
        Collections.sort(codecs, new Comparator<Codec>() {
            @Override
            public int compare(Codec a, Codec b) {
                return b.effectivePriority() - a.effectivePriority();
            }
        });
        adapter = new CodecsAdapter();
        ((ListView) findViewById(R.id.codecs_list)).setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the settings that opened this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void setEnabled(int position, boolean enabled) {
        codecs.get(position).enabled = enabled;
        codecsChanged();
    }

    final void moveUp(int position) {
        if (position > 0) {
            Codec codec = codecs.get(position);
            Codec above = codecs.get(position - 1);
            int priority = above.effectivePriority();
            above.priority = codec.effectivePriority();
            codec.priority = priority;
            Collections.swap(codecs, position, position - 1);
            adapter.notifyDataSetChanged();
            codecsChanged();
        }
    }

    private void codecsChanged() {
        MediaSessionRegistry.getSession().requestService(this);
    }

    @Override
    public void onSipChanged(SipService2 service) {
        service.getCodecsListener().onCodecsChanged();
    }

    private final class CodecsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return codecs.size();
        }

        @Override
        public Object getItem(int position) {
            return codecs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.codec_item, parent, false);
            Codec codec = codecs.get(position);
            CheckBox enabled = (CheckBox) view.findViewById(R.id.codec_enabled);
            enabled.setOnCheckedChangeListener(null);
            enabled.setText(codec.rtpName);
            enabled.setChecked(codec.enabled);
            enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    setEnabled(position, checked);
                }
            });
            View up = view.findViewById(R.id.codec_up);
            up.setEnabled(position > 0);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveUp(position);
                }
            });
            return view;
        }
    }
}
