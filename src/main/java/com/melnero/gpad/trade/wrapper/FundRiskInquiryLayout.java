/*
 * Shows the client's fund risk evaluation as a two-column table: the stored grade, the level that
 * grade falls nearest to, and each level's grade range and suggested investment split.
 * changeLayout builds an empty table and requests the risk-level items. When they arrive in
 * handleTransaction, showQueryResult fills the rows and sets the adapter.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.ctrl.TableViewAdapter;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.EvaluationItem;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Vector;

public class FundRiskInquiryLayout extends BizBaseLayout {

    private LinearLayout mContentLayout;
    private TextView mContent;
    private ListView mListContent;
    private Button mBtnToReturn;
    private StringBuilder mBuilder;
    String[] headers = { "信息类型", "返回信息" };
    String[] evaluationFields = { "1322", "1336", "1354", "1355" };
    private ArrayList<TableViewAdapter.TableRow> mTable = null;
    /* 单元格的宽度 */
    int rowLeftWidth = 0;
    int rowRightWidth = 0;
    private Vector<EvaluationItem> evaluationContent = new Vector<EvaluationItem>();

    public FundRiskInquiryLayout(LinearLayout linearLayout,
            TradeBaseActivity context) {
        super(linearLayout, context);
        mBuilder = new StringBuilder();
    }

    @Override
    public void changeLayout() {
        mLayoutRef.removeAllViews();
        mContentLayout = (LinearLayout) mInflator.inflate(
                R.layout.transaction_fund_risk_info, null);
        mLayoutRef.addView(mContentLayout);
        mListContent = (ListView) mContentLayout
                .findViewById(R.id.listView_riskInfo);

        mTable = new ArrayList<TableViewAdapter.TableRow>();
        // 返回风险评级等级查询结果
        mContext.getTradeManager().requestFundQuizAnswerInfo();
    }

    /**
     * Returns the riskName of the item whose range midpoint (minGrade + maxGrade) / 2 is nearest
     * clientGrade, keeping the earlier item on ties. An empty table gives an empty string. With
     * midpoints 10 and 30, a grade of 0 selects the first item.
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

    /* 添加表格的每一行 */
    private void addSingleRow(String leftLabel, String rightLabel) {
        // Null labels become empty strings so each row always has two text cells.
        if (leftLabel == null)
            leftLabel = "";
        if (rightLabel == null)
            rightLabel = "";
        TableViewAdapter.TableCell[] tc = {
                new TableViewAdapter.TableCell(leftLabel, rowLeftWidth, -1, 0),
                new TableViewAdapter.TableCell(rightLabel, rowRightWidth, -1, 0) };
        mTable.add(new TableViewAdapter.TableRow(tc));
    }

    private void showQueryResult() {
        // The left column is 0.6 of the display width and the right column 3.5 times that; a 1000
        // px wide display gives 600 and 2100.
        rowLeftWidth = (int) (mContext.getWindowManager().getDefaultDisplay()
                .getWidth() * 0.6);
        rowRightWidth = (int) (3.5 * rowLeftWidth);
        addSingleRow(headers[0], headers[1]);
        // 显示测试结果
        int clientGrade = 0;
        // Without a stored grade, the table shows grade 0 and the level nearest 0.
        if (TradeHelper.isAvailableRiskGrade()) {
            clientGrade = TradeHelper.getFundRiskGrade();
        }
        addSingleRow("当前风险评价类型", getRiskLevelName(clientGrade));
        addSingleRow("当前风险评价得分", String.valueOf(clientGrade));
        addSingleRow("", "");
        addSingleRow("得分区间--说明", "基金投资人的测试评分值区间以及风险类型对应表如下所示：");
        // 展示评分列表
        for (int i = 0; i < evaluationContent.size(); i++) {
            EvaluationItem item = evaluationContent.get(i);
            if (item != null) {
                addSingleRow(item.getGradeRangeNote(), item.getGradeRange());
            }
        }
        addSingleRow("", "");
        addSingleRow("参考投资比例--说明", Storage.getCurrentTrader()
                + "根据每个类型基金投资人对应的基金风险等级，建议您在做基金投资时，参考如下投资比例来分配.");
        for (int i = 0; i < evaluationContent.size(); i++) {
            EvaluationItem item = evaluationContent.get(i);
            if (item != null) {
                addSingleRow(item.getInvestNote(), item.noteMsg);
            }
        }

        // mTable is created in changeLayout, so changeLayout must run before the response is
        // handled.
        TableViewAdapter tableAdapter = new TableViewAdapter(mContext, mTable);
        mListContent.setAdapter(tableAdapter);
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void handleTransaction(Message msg) {
        // Only message 12079, carrying the risk-level items, is handled; others are ignored.
        switch (msg.what) {
        case 12079:
            // 显示评测分值结果
            evaluationContent = (Vector<EvaluationItem>) msg.obj;
            showQueryResult();
            break;
        }
    }

    @Override
    public void updateView() {
    }
}
