/*
 * Runs a three-choice quiz built from three resource arrays. onCreate wires every choice and
 * Restart to onClick, Start_Quiz resets the index and score, and Show_Question redraws the score,
 * question and choices for the current index. onClick grades the tapped button, advances current
 * and redraws. Once current passes the last question, the choices hide and only Restart shows.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A short soccer quiz: each tap on an answer is counted right or wrong and moves to the next
 * question; after the last one the final score is shown and the quiz can start again.
 */
public class SoccerQuizGame extends Activity implements View.OnClickListener {

	private TextView Question, Result, Score;
	private Button[] choiceButtons = new Button[3];
	private Button Restart;
	/**
	 * choices is flat, with three entries per question: question q's options sit at q*3, q*3+1 and
	 * q*3+2, so it must hold three times as many entries as questions.
	 */
	private String[] questions, choices;
	/**
	 * answers holds, for each question, the index 0..2 of the button that counts as right.
	 */
	private int[] answers;
	private int current, score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soccer_quiz);
		Question = (TextView) findViewById(R.id.quiz_question);
		Result = (TextView) findViewById(R.id.quiz_result);
		Score = (TextView) findViewById(R.id.quiz_score);
		choiceButtons[0] = (Button) findViewById(R.id.quiz_choice1);
		choiceButtons[1] = (Button) findViewById(R.id.quiz_choice2);
		choiceButtons[2] = (Button) findViewById(R.id.quiz_choice3);
		Restart = (Button) findViewById(R.id.quiz_restart);
		questions = getResources().getStringArray(R.array.quiz_questions);
		choices = getResources().getStringArray(R.array.quiz_choices);
		answers = getResources().getIntArray(R.array.quiz_answers);
		for (Button choice : choiceButtons) {
			choice.setOnClickListener(this);
		}
		Restart.setOnClickListener(this);
		Start_Quiz();
	}

	private void Start_Quiz() {
		current = 0;
		score = 0;
		Result.setText("");
		Show_Question();
	}

	private void Show_Question() {
		Score.setText(getString(R.string.quiz_score, score, current));
		// When current equals questions.length, for example 5 of 5, no array is indexed, the
		// choices hide and the score line shows the final total.
		boolean playing = current < questions.length;
		for (int i = 0; i < choiceButtons.length; i++) {
			choiceButtons[i].setVisibility(playing ? View.VISIBLE : View.GONE);
			if (playing) {
				choiceButtons[i].setText(choices[current * choiceButtons.length + i]);
			}
		}
		Restart.setVisibility(playing ? View.GONE : View.VISIBLE);
		Question.setText(playing ? questions[current] : "");
	}

	@Override
	public void onClick(View v) {
		if (v == Restart) {
			Start_Quiz();
			return;
		}
		int right = answers[current];
		if (v == choiceButtons[right]) {
			score++;
			Result.setText(R.string.quiz_right);
		} else {
			Result.setText(getString(R.string.quiz_wrong) + ": " + choices[current * choiceButtons.length + right]);
		}
		current++;
		Show_Question();
	}
}
