/*
 * Feeds a RecyclerView from six parallel string lists held together in one array. The first list
 * alone sets the row count. Each row holder looks up its six TextViews once, when it is created.
 * Binding then copies the value at the row's position from list k into cell k.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.financial.loan.calculator.MainActivity;
import com.financial.loan.calculator.R;

import java.util.ArrayList;

/**
 * Shows the schedule: row i binds the i-th value of each of the six lists, in the order given.
 */
public class TableAdapter extends RecyclerView.Adapter<TableAdapter.RowHolder> {
    public final MainActivity activity;
    public final ArrayList<String>[] columns;

    @SuppressWarnings("unchecked")
    public TableAdapter(MainActivity activity, ArrayList<String> number, ArrayList<String> date,
                        ArrayList<String> balance, ArrayList<String> payment,
                        ArrayList<String> capital, ArrayList<String> interest) {
        this.activity = activity;
        // The order here must match the cells order in RowHolder, because binding pairs a list
        // with a cell only by index; building an array of a generic type is why the unchecked
        // warning is suppressed.
        this.columns = new ArrayList[]{number, date, balance, payment, capital, interest};
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.table_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        for (int column = 0; column < columns.length; column++) {
            // Every list must be at least as long as the first, or get throws
            // IndexOutOfBoundsException for rows beyond the shorter list.
            holder.cells[column].setText(columns[column].get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The other five lists are not checked against this size.
        return columns[0].size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView[] cells;

        public RowHolder(View view) {
            super(view);
            // Looked up once per holder, so binding only sets text; an id missing from table_row
            // leaves a null cell that fails at setText.
            cells = new TextView[]{view.findViewById(R.id.row_number), view.findViewById(R.id.row_date),
                    view.findViewById(R.id.row_balance), view.findViewById(R.id.row_payment),
                    view.findViewById(R.id.row_capital), view.findViewById(R.id.row_interest)};
        }
    }
}
