/*
 * Runs a fund risk questionnaire one question per page. It adds up the grade of each chosen
 * option, maps the total to the risk level whose range midpoint is nearest, and uploads the
 * result. Questions arrive through handleTransaction, which builds the radio buttons and shows the
 * first page before requesting the risk-level table. The next button advances currPage, and
 * setCurrentPageContent records the previous answer. Past the last page a confirm dialog shows the
 * grade, and confirming it submits the result. Returning, or cancelling that dialog, submits a
 * cancelled result instead.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.EvaluationItem;
import com.melnero.gpad.trade.n.data.QuestionContent;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

import java.util.Vector;

public class FundRiskEvaluationLayout extends BizBaseLayout {
    public static final String TAG = "FundRiskEvaluationLayout";

    // 显示题目
    private TextView mQuestion;
    // 提供选项的RadioGroup
    private RadioGroup mOptionsGroup;
    private Button gotoNextBtn;
    private Button returnBtn;

    private int mQuestionStartId = 0;
    /**
     * Sent with mQuestionStartId as the number of questions to fetch in one request.
     */
    private int mQuestionReqNum = 30;

    private int riskId = 0;
    /**
     * Running total of the grades of the answered pages. It stays 0 when the user cancels before
     * any page is recorded, and that case selects the short cancelled result string.
     */
    private int clientGrade = 0;
    /**
     * Grade and index of the option checked on the shown page. The radio group listener updates
     * them, and they are folded into clientGrade and selectedOptionResult when the page is left.
     */
    private int currPageGrade = 0;
    private int currOptionIndex = 0;

    private Vector<RadioButton> mRadioBtns = new Vector<RadioButton>();
    private Vector<EvaluationItem> evaluationContent;
    private Vector<QuestionContent> quizContent;

    private StringBuilder selectedOptionResult = new StringBuilder();

    /**
     * Grade of each option on the shown page, indexed like mRadioBtns and sized to
     * QuestionContent.maxOptionCount in setupRadioBtns.
     */
    private int[] optionGrades;

    /**
     * Index of the question on screen; reaching quizContent.size() means every question has been
     * answered.
     */
    protected int currPage;

    private Boolean gradesUpdated = false;
    private Boolean evaluationCancelled = false;

    /**
     * 1 while the score confirm dialog is open, 255 after a successful upload, otherwise 0; both
     * dialog callbacks branch on it.
     */
    private int requestCode = 0;

    private String cancelledParamToSubmit;

    public FundRiskEvaluationLayout(LinearLayout linearLayout,
            TradeBaseActivity context) {
        super(linearLayout, context);
    }

    @Override
    public void changeLayout() {
        mLayoutRef.removeAllViews();

        LinearLayout layout = (LinearLayout) mInflator.inflate(
                R.layout.transaction_fund_risk_evaluation, null);
        mLayoutRef.addView(layout);

        mQuestion = (TextView) layout.findViewById(R.id.tvQuestion);
        mOptionsGroup = (RadioGroup) layout.findViewById(R.id.ansRadioGroup);
        gotoNextBtn = (Button) layout.findViewById(R.id.btnNext);
        // 为导航按钮添加事件
        gotoNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the call so setCurrentPageContent records the answer of the
                // page being left, which sits at currPage - 1.
                currPage++;
                setCurrentPageContent();
            }
        });
        returnBtn = (Button) layout.findViewById(R.id.btnReturn);
        // 为导航按钮添加事件
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEvaluation();
            }
        });

        // Nothing is shown until the questions arrive in handleTransaction.
        fetchQuizContent();
    }

    // 以请求的形式获取数据
    private void fetchQuizContent() {
        mContext.getTradeManager().requestFundRiskQuizContent(
                mQuestionStartId, mQuestionReqNum);
    }

    // 拼接用于提交的字符串：题目数,答题结果,总分,标识
    private String fmtEvaluationResult() {
        // Fields are comma separated: question count, answer string, total grade, flag. A finished
        // three-question quiz answered A, B, A with grades 1, 3, 1 gives "3,A(1);B(3);A(1);,5,A,".
        StringBuilder paramBuilder = new StringBuilder();

        // A cancelled evaluation reports currPage as the count and a blank flag, and takes the
        // lowest riskCapability in the table as riskId.
        if (evaluationCancelled) {
            if (clientGrade == 0) {
                // Nothing has been scored yet, so a fixed result with zero count and zero grade is
                // sent.
                cancelledParamToSubmit = "0,,0,, ";
                paramBuilder.append(cancelledParamToSubmit);
            } else {
                paramBuilder.append(currPage + ",");
                paramBuilder.append(selectedOptionResult.toString() + ",");
                paramBuilder.append(clientGrade + ",");
                paramBuilder.append(" ,");
            }

            // Keeps the smallest riskCapability: with values 3, 1, 2, riskId ends as 1. On an
            // empty table riskId keeps its earlier value.
            int levels = evaluationContent.size();
            for (int i = 0; i < levels; i++) {
                if (i == 0) {
                    riskId = evaluationContent.get(i).riskCapability;
                } else {
                    riskId = Math.min(evaluationContent.get(i).riskCapability,
                            riskId);
                }
            }
        } else {
            paramBuilder.append(quizContent.size() + ",");
            paramBuilder.append(selectedOptionResult.toString() + ",");
            paramBuilder.append(clientGrade + ",");
            paramBuilder.append("A,");
        }

        return paramBuilder.toString();
    }

    private void submitResultToSrv() {
        // The risk-level table is requested only after the questions arrive, so it can still be
        // null here; submitting without it is refused with a tip.
        if (evaluationContent == null) {
            UiDisplayUtil.showTip("由于未能取到风险评级的数据，故无法完成本次测评，请重试。",
                    mContext);
        } else {
            // Java evaluates arguments left to right, so fmtEvaluationResult runs first and the
            // riskId it sets on the cancelled path is the one passed.
            mContext.getTradeManager().requestUploadFundRiskEvaluationResult(
                    fmtEvaluationResult(), riskId, "0", "2");
        }
    }

    private void cancelEvaluation() {
        evaluationCancelled = true;
        submitResultToSrv();
    }

    protected void setCurrentPageContent() {
        // Records the page just left, at index currPage - 1. The first call, with currPage 0,
        // records nothing. The call with currPage equal to the question count records the last
        // answer.
        if (currPage > 0 && currPage <= quizContent.size()) {
            clientGrade += currPageGrade;

            // Index 0 becomes 'A' and index 1 becomes 'B'; choosing the second option, worth 3,
            // appends "B(3);".
            selectedOptionResult.append((char) (currOptionIndex + 65));
            selectedOptionResult.append("(");
            selectedOptionResult.append(currPageGrade);
            selectedOptionResult.append(");");
        }

        // 页跳转
        if (quizContent.size() > currPage) {
            QuestionContent content = quizContent.get(currPage);
            if (content != null) {
                mQuestion.setText(content.questionText);
                int i = 0;
                for (; i < content.options.size(); i++) {
                    if (!gradesUpdated) {
                        gradesUpdated = true;
                    }
                    String optionLabel = content.options.get(i);
                    String grade = content.grades.get(i);
                    // Option grades must parse as integers, and a question may have at most
                    // maxOptionCount options, the size of optionGrades and mRadioBtns.
                    optionGrades[i] = Integer.parseInt(grade);
                    mRadioBtns.get(i).setVisibility(View.VISIBLE);
                    mRadioBtns.get(i).setText(optionLabel);
                }

                // Buttons beyond this question's option count are hidden, not removed, so indices
                // stay aligned with optionGrades.
                for (; i < mRadioBtns.size(); i++) {
                    RadioButton rdBtn = mRadioBtns.get(i);
                    if (rdBtn != null) {
                        rdBtn.setVisibility(View.INVISIBLE);
                    }
                }
                // Checking an already checked button does not fire the listener, so the first
                // option's grade is also set directly. Without this, the previous page's grade
                // would carry over.
                mRadioBtns.get(0).setChecked(true);
                currPageGrade = optionGrades[0];
            }
        } else { // 答题结束，确认后将结果提交到后台
            if (evaluationContent != null) {
                // Picks the level whose midpoint (minGrade + maxGrade) / 2 is nearest clientGrade;
                // on ties the earlier item wins because the test is strict. With ranges 0-20 and
                // 21-40, a grade of 22 is 12 from 10 and 8 from 30, so the second level is chosen.
                int minRearDiff = 0;
                String riskLevel = "";
                for (int i = 0; i < evaluationContent.size(); i++) {
                    EvaluationItem item = evaluationContent.get(i);
                    if (item != null) {
                        if (i == 0) {
                            minRearDiff = Math.abs(clientGrade
                                    - (item.minGrade + item.maxGrade) / 2);
                            riskId = item.riskCapability;
                            riskLevel = item.riskName;
                        } else {
                            if (minRearDiff > Math
                                    .abs(clientGrade
                                            - (item.minGrade + item.maxGrade)
                                            / 2)) {
                                minRearDiff = Math.abs(clientGrade
                                        - (item.minGrade + item.maxGrade) / 2);
                                riskId = item.riskCapability;
                                riskLevel = item.riskName;
                            }
                        }
                    }
                }
                // Marks the confirm dialog so onExecuteTransaction submits the result. Cancelling
                // the dialog goes through onCancelTransaction and submits a cancelled result.
                requestCode = 1;
                @SuppressWarnings("unused")
                ConfirmDialog dialog = new ConfirmDialog(mContext,
                        291,
                        String.valueOf(clientGrade), "(" + riskId + ")"
                                + riskLevel);
            }
        }
    }

    /**
     * Confirm callback for the dialogs opened here: it submits the finished score, or after a
     * successful upload loads capital stock info.
     */
    @Override
    public void onExecuteTransaction() {
        if (requestCode == 1) {
            requestCode = 0;
            submitResultToSrv();
        } else if (requestCode == 255) {
            ((TradeMainMenuFrame) mContext).loadCapitalStocksInfo();
        }
    }

    @Override
    public void onCancelTransaction() {
        // 如果是评级结束调用，则查询持仓，否则取消测评。
        if (requestCode == 255) {
            ((TradeMainMenuFrame) mContext).loadCapitalStocksInfo();
        } else {
            requestCode = 0;
            cancelEvaluation();
        }
    }

    /**
     * Same nearest-midpoint search as the end of setCurrentPageContent, but it leaves riskId
     * alone. Requires evaluationContent to be set, and returns an empty string when the table is
     * empty or holds only nulls.
     */
    private String getRiskLevelName(int clientGrade) {
        int minRearDiff = 0;
        String riskLevel = "";
        for (int i = 0; i < evaluationContent.size(); i++) {
            EvaluationItem item = evaluationContent.get(i);
            if (item != null) {
                if (i == 0) {
                    minRearDiff = Math.abs(clientGrade
                            - (item.minGrade + item.maxGrade) / 2);
                    riskLevel = item.riskName;
                } else {
                    if (minRearDiff > Math.abs(clientGrade
                            - (item.minGrade + item.maxGrade) / 2)) {
                        minRearDiff = Math.abs(clientGrade
                                - (item.minGrade + item.maxGrade) / 2);
                        riskLevel = item.riskName;
                    }
                }
            }
        }

        return riskLevel;
    }

    /**
     * Message 12185 carries the question vector, 12079 the risk-level table, and 12187 the upload
     * reply, whose null object means failure.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleTransaction(Message msg) {
        if (msg.what == 12185) {
            quizContent = (Vector<QuestionContent>) msg.obj;

            // Buttons and optionGrades must exist before the first page is filled in.
            setupRadioBtns();
            setCurrentPageContent();
            // 请求风险评级数据
            mContext.getTradeManager().requestFundQuizAnswerInfo();
        } else if (msg.what == 12079) {
            evaluationContent = (Vector<EvaluationItem>) msg.obj;
        } else if (msg.what == 12187) {
            if (msg.obj == null) {
                UiDisplayUtil.showTip("未能成功设置风险评级结果，请重试。", mContext);
            } else {
                requestCode = 255;
                // Stores the grade reached, which is 0 or partial when cancelled, and sets
                // requestCode so either button of the next dialog loads capital stock info.
                TradeHelper.setFundRiskGrade(clientGrade);
                // A cancelled evaluation shows the level nearest grade 0, not the server's string.
                if (evaluationCancelled) {
                    @SuppressWarnings("unused")
                    ConfirmDialog dialog = new ConfirmDialog(
                            mContext,
                            292,
                            getRiskLevelName(0));
                } else {
                    // 提交评级结果到服务器成功后，服务器返回的字符串作为风险等级名称显示
                    String riskName = (String) msg.obj;
                    if (evaluationCancelled) {
                        riskName = getRiskLevelName(0);
                    }
                    @SuppressWarnings("unused")
                    ConfirmDialog dialog = new ConfirmDialog(mContext,
                            1,
                            riskName);
                }
            }
        }
    }

    /**
     * Builds maxOptionCount buttons, each with id group id + i + 1, so the listener recovers the
     * index as checkedId - groupId - 1. With group id 100, the third button has id 103 and index
     * 2.
     */
    private void setupRadioBtns() {
        if (quizContent != null && quizContent.size() > 0) {
            MyLog.LogI(TAG, "max option count: "
                    + QuestionContent.maxOptionCount);
            int optionMaxNum = QuestionContent.maxOptionCount;

            optionGrades = new int[optionMaxNum];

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
                            // Also runs on the setChecked calls made by setCurrentPageContent.
                            currPageGrade = optionGrades[checkedId
                                    - mOptionsGroup.getId() - 1];
                            currOptionIndex = checkedId - mOptionsGroup.getId()
                                    - 1;
                        }
                    });
        }
    }

    @Override
    public void updateView() {
    }

}
