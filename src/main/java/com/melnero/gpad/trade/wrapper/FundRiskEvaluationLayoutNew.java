/*
 * Runs a paged risk-evaluation quiz inside a host layout: onExecuteTransaction inflates the view
 * and requests questions, and handleTransaction receives them as message 12185, builds a pool of
 * radio buttons and shows the first question. Each Next press advances currPage and appends the
 * checked option to an answer string. On the last question the button label becomes "complete",
 * and pressing it uploads that string. Message 12187 carries the server's result, shown in a
 * dialog that returns to the main menu.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.data.QuestionContent;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class FundRiskEvaluationLayoutNew extends BizBaseLayout {
	public static final String TAG = "FundRiskEvaluationLayout";

	// 题目
	private TextView mQuestion;
	// 选项的RadioGroup
	private RadioGroup mOptionsGroup;
	private Button btnNext;
	private Button returnBtn;
	// 题目数量
	private int amount;

	/**
	 * Start index and count passed to requestFundRiskQuizContent.
	 */
	private int mQuestionStartId = 0;
	private int mQuestionReqNum = 30;
	// 当前所选答案的编号
	private int currOptionIndex = 0;
	// 题目选项列表
	private Vector<RadioButton> mRadioBtns = new Vector<RadioButton>();
	// 测评题目内容
	private Vector<QuestionContent> quizContent;
	// 提交后台的答题结果
	private StringBuilder selectedOptionResult = new StringBuilder();
	/**
	 * Index of the question on screen; also decides which answer gets recorded on the next press.
	 */
	protected int currPage;

	private Boolean gradesUpdated = false;

	/**
	 * Static, so the last result received outlives this instance.
	 */
	public static String result;

	public FundRiskEvaluationLayoutNew(LinearLayout linearLayout,
			TradeBaseActivity context) {
		super(linearLayout, context);
	}

	@Override
	public void changeLayout() {
		// 需要弹出确认对话框
		mLayoutRef.removeAllViews();
		// Only the construction matters here; the reference is never used afterwards.
		@SuppressWarnings("unused")
		ConfirmDialog dialog = new ConfirmDialog(mContext,
				512,
				Storage.getCurrentTrader());
	}

	public void init() {
		LinearLayout layout = (LinearLayout) mInflator.inflate(
				R.layout.transaction_fund_risk_evaluation, null);
		mLayoutRef.addView(layout);

		mQuestion = (TextView) layout.findViewById(R.id.tvQuestion);
		mOptionsGroup = (RadioGroup) layout.findViewById(R.id.ansRadioGroup);
		btnNext = (Button) layout.findViewById(R.id.btnNext);
		// 为导航按钮设置事件
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击完成
				if (btnNext.getText().equals(
						mContext.getResources().getString(R.string.complete))) {
					currPage++;
					setCurrentPageContent();
					mContext.getTradeManager()
							.requestUploadFundRiskEvaluationResult(
									selectedOptionResult.toString(), 1, "0",
									"2");
				} else {
					currPage++;
					setCurrentPageContent();
				}
			}
		});
		returnBtn = (Button) layout.findViewById(R.id.btnReturn);
		// 为返回按钮设置事件
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelEvaluation();
			}
		});
		// 准备题目内容
		fetchQuizContent();
	}

	// 以请求的形式获取数据
	private void fetchQuizContent() {
		mContext.getTradeManager().requestFundRiskQuizContent(
				mQuestionStartId, mQuestionReqNum);
	}

	private void cancelEvaluation() {
		Util.createAlertDialog(
				mContext,
				"信息提示",
				"确定要退出答题吗？",
				"确定",
				"取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button leaves; the negative one has no listener and
						// just closes the dialog.
						mContext.changeTo(TradeMainMenuFrame.class);
						mContext.finish();
					}
				}, null).show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleTransaction(Message msg) {
		if (msg.what == 12185) {
			// 得到的测评题目内容
			quizContent = (Vector<QuestionContent>) msg.obj;
			// Sets the page bounds used by setCurrentPageContent.
			amount = quizContent.size();
			setupRadioBtns();
			setCurrentPageContent();
		} else if (msg.what == 12187) {
			// 提交评级结果到服务器后，服务器返回的字符串作为风险等级显示
			result = (String) msg.obj;
			MyLog.LogI(result);
			Util.createAlertDialog(mContext, "信息提示", "答题成功！您当前的风险等级为："
					+ result, "返回", null,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mContext.changeTo(TradeMainMenuFrame.class);
							mContext.finish();
						}
					}, null).show();
		}
	}

	private void setupRadioBtns() {
		if (quizContent != null && amount > 0) {
			MyLog.LogI(TAG, "max option count: "
					+ QuestionContent.maxOptionCount);
			int optionMaxNum = QuestionContent.maxOptionCount;

			// Creates maxOptionCount buttons once, ids offset from the group id; e.g. group id 100
			// gives 101, 102, and so on, and the listener maps a checkedId of 102 back to index 1.
			for (int i = 0; i < optionMaxNum; i++) {
				RadioButton radioBtn = new RadioButton(mContext);
				radioBtn.setId(mOptionsGroup.getId() + i + 1);
				mOptionsGroup.addView(radioBtn);
				mRadioBtns.add(radioBtn);
			}
			mOptionsGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							currOptionIndex = checkedId
									- mOptionsGroup.getId() - 1;
						}
					});
		}
	}

	// 设置问题答案内容
	protected void setCurrentPageContent() {
		// After a press moves currPage to 1, the answer to question 0 is recorded; the final press
		// (currPage == amount) records the last answer.
		if (currPage > 0 && currPage <= amount) {
			// 选项编号自1开始
			selectedOptionResult.append((char) currOptionIndex + 1);
			selectedOptionResult.append(",;");
			MyLog.LogI(selectedOptionResult.toString());
		}
		// 页跳转
		if (amount > currPage) {
			QuestionContent content = quizContent.get(currPage);
			if (content != null) {
				mQuestion.setText(content.questionText);
				int i = 0;
				for (; i < content.options.size(); i++) {
					if (!gradesUpdated) {
						gradesUpdated = true;
					}
					String optionLabel = content.options.get(i);
					mRadioBtns.get(i).setVisibility(View.VISIBLE);
					mRadioBtns.get(i).setText(optionLabel);
				}
				// Resets the selection to the first option, so pressing without choosing records
				// 1.
				mRadioBtns.get(0).setChecked(true);

				// 设置无内容的RAD不可见
				for (; i < mRadioBtns.size(); i++) {
					RadioButton rdBtn = mRadioBtns.get(i);
					if (rdBtn != null) {
						rdBtn.setVisibility(View.INVISIBLE);
					}
				}
			}
			if (currPage == amount - 1) {
				btnNext.setText(R.string.complete);
			}
		}
	}

	@Override
	public void updateView() {
	}

	@Override
	public void onExecuteTransaction() {
		// Entry point of the sequence; the view is built before the question request goes out.
		init();
	}
}
