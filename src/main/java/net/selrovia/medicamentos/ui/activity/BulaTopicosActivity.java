/*
 * Lets the user pick a leaflet topic from a list of titles passed in the intent and returns the
 * chosen index to the caller. Each title becomes a ToastMessage that carries its list position,
 * and the activity observes each message's event LiveData. When a click emits a position, the
 * screen returns RESULT_OK with that position and logs the chosen title to analytics.
 */
package net.selrovia.medicamentos.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.ToastMessage;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import adapters.CategoriaAdapter;

import viewfactory.TopicoViewFactory;

import base.BaseActivity;

public class BulaTopicosActivity extends BaseActivity {

	/**
	 * Topics are kept in the same order as the titles, so each index matches the position stored
	 * in that topic.
	 */
	private final List <ToastMessage>	topics			= new ArrayList <ToastMessage>();
	private CategoriaAdapter <ToastMessage>	topicsAdapter;

	// Returns the chosen topic position to the caller
	private void finishWithResult(Integer position) {
		Intent intent = new Intent();
		intent.putExtra("KeyPosition", position);
		setResult(RESULT_OK, intent);
		finish();
		// Replaces the default exit animation with a fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void loadTopics() {
		ArrayList <String> titlesList = getIntent().getStringArrayListExtra("KeyList");
		// Without the extra the list stays empty, and the screen shows no topics.
		if (titlesList == null) {
			return;
		}
		for (String title : titlesList) {
			// The position is taken as the current size before the add, so the titles get 0, 1, 2
			// and so on in order. For example, the third title gets 2.
			ToastMessage message = new ToastMessage(title, topics.size());
			message.getMessageEvent().observe(this, topicClickObserver);
			topics.add(message);
		}
	}

	private void onTopicSelected(Integer position) {
		finishWithResult(position);
		// Runs after finish has been requested; the activity is still alive at this point, so
		// topics.get(position) still reads the title.
		MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.MEDICAMENTO_BULA, EventCategory.MENU, "Menu itens da bula seleção", topics.get(position).getTexto());
	}

	/**
	 * A single observer is shared by every topic; the Integer it receives is the index of the
	 * topic that emitted it.
	 */
	private final Observer <Integer> topicClickObserver = this::onTopicSelected;

	@SuppressLint("NotifyDataSetChanged")
	private void refreshAdapter() {
		topicsAdapter.setItems(topics);
		// The whole list is reloaded at once, which is why the NotifyDataSetChanged lint warning
		// is suppressed.
		topicsAdapter.notifyDataSetChanged();
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.itens_da_bula);
		setSupportActionBar(toolbar);
		setHomeButtonEnabled(true);
		setHomeIndicator(R.drawable.ic_close);
	}

	private void setupRecycler() {
		topicsAdapter = new CategoriaAdapter <ToastMessage>(this, new TopicoViewFactory());
		RecyclerView topicList = findViewById(R.id.topic_list);
		topicList.setAdapter(topicsAdapter);
		topicList.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bula_topics);
		// The adapter must exist before refreshAdapter uses it, and the topics must be loaded
		// before they are handed to it.
		setupRecycler();
		loadTopics();
		refreshAdapter();
		setupToolbar();
	}
}
