/*
 * Shows a list of table rows, each rendered as a horizontal strip of text or image cells. The
 * constructor measures the text of every cell with a TextView's paint and keeps the widest value
 * per column, so that columns line up across rows. TableRow copies each cell's width and text when
 * it is built. getView builds a new TableRowView for each call. That view sizes each cell from the
 * shared column widths, or from the cell's own width when no widths were measured.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TableViewAdapter extends BaseAdapter {

	/**
	 * Pixel width per column, equal to the widest measured text in that column; stays null for a
	 * null or empty list, and TableRowView then uses each cell's own width.
	 */
	private int[] tableGridMaxWidths = null;
	public TableViewAdapter(Context c, List<TableRow> list) {
		context = c;
		table = list;
		tv = new TextView(c);
		if (null != list && list.size()>0) {
			Paint pt = tv.getPaint();
			// The column count comes from the first row, which must be non-null, and every other
			// non-null row needs at least that many gridTexts.
			tableGridMaxWidths = new int[list.get(0).getSize()];
			for (int i = 0; i< tableGridMaxWidths.length;i++) {
				for (int m = 0; m< list.size(); m++) {
					TableRow row = list.get(m);
					if (row!=null) {
						// Row 0 seeds the column and later rows keep the larger width, e.g. texts
						// measuring 14 and 30 give 30; if row 0 is null, the array's initial 0
						// serves as the seed.
						if (m == 0)
							tableGridMaxWidths[i] = (int)pt.measureText(row.gridTexts[i]);
						else 
							tableGridMaxWidths[i] = Math.max(tableGridMaxWidths[i], (int)pt.measureText(row.gridTexts[i]));
					}
				}
			}
		}
	}
	 /**
	  * A cell whose value is drawn as text when type is STRING, or is an Integer drawable resource
	  * id when type is IMAGE.
	  */
	 public static class TableCell {
		 
		 private int type; //0 text, 1 image
		 
		 public static final int STRING = 0;
		 public static final int IMAGE = 1;
		 
		 public Object value;
		 public int width, height;
		 public TableCell(Object o,int w,int h, int type) {
			 value = o;
			 width = w;
			 height = h;
			 this.type = type;
		 }
		 /**
		  * Only STRING cells put their value in front of the size text.
		  */
		 public String toString() {
			 String s = "";
			 if (type == STRING)
				 s = value.toString();
			 return s + "width: "+width+" height: "+height; 
		 }
		 static Paint pt = new Paint();
	 };
	 /**
	  * Used only by the constructor, to get a Paint for measuring cell text.
	  */
	 TextView tv ;
	 
	 public static class TableRow {
		 private TableCell[] cell;
		 public int[] tableGridWidths;
		 public String [] gridTexts = null;
		 public TableRow(TableCell[] list_cell) {
			 cell = list_cell;
			 // A null or empty cell array leaves tableGridWidths and gridTexts null.
			 if (null!=cell && cell.length>0 ) {
				 tableGridWidths = new int[cell.length];
				 gridTexts = new String[cell.length];
				 for (int i = 0; i<cell.length; i++)
					 { tableGridWidths[i] = cell[i].width;
					   // Image cells also get the string form of their value here, and that string
					   // is what the constructor measures.
					   gridTexts[i] = cell[i].value.toString();
					 }
			 }
		 }

		public int getSize() {
			return cell.length;
		}

		public TableCell getCellValue(int i) {
			// An index past the end gives null instead of throwing.
			return i>=cell.length?null:cell[i];
		}
	 }
	private Context context;
	private List<TableRow> table;
	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public TableRow getItem(int position) {
		return table.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Black cells with 1px right and bottom margins sit on a white row background, so the white
	 * shows through as grid lines.
	 */
	class TableRowView extends LinearLayout {
		public TableRowView (Context c, TableRow tableRow) {
			super(c);
			setOrientation(HORIZONTAL);
			LinearLayout.LayoutParams layoutParams;
			for (int i = 0;i<tableRow.getSize(); i++){
				TableCell cv = tableRow.getCellValue(i);
				int w = tableGridMaxWidths != null? tableGridMaxWidths[i]:cv.width;
				layoutParams = new LinearLayout.LayoutParams(w, cv.height);
				layoutParams.setMargins(0, 0, 1, 1);
				// A type that is neither STRING nor IMAGE adds no child view.
				if (cv.type == TableCell.STRING) {// text
					TextView t = new TextView(c);
					t.setLines(1);
					t.setGravity(Gravity.LEFT);
					t.setBackgroundColor(Color.BLACK);
					t.setText(cv.value+"");
					addView(t, layoutParams);
				}
				else if (cv.type == TableCell.IMAGE) {// image
					ImageView iv = new ImageView(c);
					iv.setBackgroundColor(Color.BLACK);
					iv.setImageResource((Integer)cv.value);
					addView(iv,layoutParams);
				}
			}
			setBackgroundColor(Color.WHITE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		TableRowView tableRowView = new TableRowView(context, tableRow);
		return tableRowView;
	}

}
