/*
 * Binds a RecyclerView of HomePie items, each shown as a card with a title, a total and a donut
 * pie chart built from the item's PieData list. onCreateViewHolder inflates the card, and its
 * ViewHolder caches the three views. onBindViewHolder fills the text, restyles the chart through
 * init, picks a marker view by position and then loads the slices through setData. Every chart
 * reports slice selection back to this adapter, which only logs it, and updateItemsData replaces
 * the held list and redraws all cards.
 */
package com.obrarex.waterplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.chart.PieMarkerView1;
import com.obrarex.waterplatform.chart.PieMarkerView2;
import com.obrarex.waterplatform.chart.PieMarkerView3;
import com.obrarex.waterplatform.chart.PieMarkerView4;
import com.obrarex.waterplatform.model.HomePie;
import com.obrarex.waterplatform.model.PieData;

import java.util.ArrayList;

/**
 * Acts as the chart selection listener as well as the adapter, so one instance serves every chart
 * it binds.
 */
public class PieChartAdapter extends RecyclerView.Adapter<PieChartAdapter.ViewHolder> implements
        OnChartValueSelectedListener {

    private Context context;
    private ArrayList<HomePie> lists;

    public static String LABLE = "";

    public PieChartAdapter(Context context, ArrayList<HomePie> lists) {
        this.context = context;
        this.lists = lists;
    }


    @NonNull
    @Override
    public PieChartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_base_info_item,parent,false);
        PieChartAdapter.ViewHolder viewHolder = new PieChartAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PieChartAdapter.ViewHolder holder, int position) {
        final HomePie f = lists.get(position);
        holder.tv_title.setText(f.getTitle());
        holder.tv_total.setText(f.getTotal());

        // init runs on every bind, not once per holder, so a recycled chart is fully restyled
        // before new data goes in.
        init(holder.chart);

        // The first three positions get their own marker views and every later position shares
        // PieMarkerView4; for example, positions 3 and 7 both use PieMarkerView4. A new marker is
        // created on each bind and replaces the holder's previous one.
        if (position==0) {
            // custom markerview
            PieMarkerView1 customMarkerView1 = new PieMarkerView1(context);
            customMarkerView1.setChartView(holder.chart);
            holder.chart.setMarker(customMarkerView1);
        } else if (position==1) {
            // custom markerview
            PieMarkerView2 customMarkerView1 = new PieMarkerView2(context);
            customMarkerView1.setChartView(holder.chart);
            holder.chart.setMarker(customMarkerView1);
        } else if (position==2) {
            // custom markerview
            PieMarkerView3 customMarkerView1 = new PieMarkerView3(context);
            customMarkerView1.setChartView(holder.chart);
            holder.chart.setMarker(customMarkerView1);
        } else {
            // custom markerview
            PieMarkerView4 customMarkerView1 = new PieMarkerView4(context);
            customMarkerView1.setChartView(holder.chart);
            holder.chart.setMarker(customMarkerView1);
        }

        // Data is set last, after styling and the marker, and setData ends with invalidate, so the
        // chart redraws with everything in place.
        setData(holder.chart,f.getPieDataList());
    }



    public void updateItemsData(ArrayList<HomePie> data) {
        this.lists = data;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }


    /**
     * Finds the title, total and chart views once per inflated card, so later binds only set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_total;
        private PieChart chart;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_total = itemView.findViewById(R.id.tv_total);

            chart = itemView.findViewById(R.id.chart1);
        }
    }



    /**
     * Applies the same look to each chart: no description, a donut hole of 58 percent inside a 61
     * percent translucent ring, touch rotation, tap highlighting, a wrapped legend below the chart
     * and white entry labels. Typefaces are loaded from the app's assets on each call, so the
     * named font files must exist there.
     */
    private void init(PieChart chart) {

        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        // The center text is built and styled here, but setDrawCenterText(false) below keeps it
        // from being drawn.
        chart.setCenterTextTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
        chart.setCenterText(generateCenterSpannableText());

        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(false);

        chart.setDrawHoleEnabled(true);
        chart.setRotationAngle(0);

        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // Registers this adapter, so taps on any bound chart reach onValueSelected or
        // onNothingSelected.
        chart.setOnChartValueSelectedListener(this);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(7f);
        l.setYOffset(5f);
        l.setTextSize(11);

        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf"));
        chart.setEntryLabelTextSize(12f);
    }




    /**
     * Turns each PieData into a slice whose size is its value parsed as a float and whose label is
     * its name; for example, a value of "12.5" with the name "A" becomes a slice of 12.5 labelled
     * "A". A value that is not a number makes Float.parseFloat throw NumberFormatException, and a
     * null value throws NullPointerException. An empty list gives a chart with no slices.
     */
    private void setData(PieChart chart, ArrayList<PieData> lists) {
        ArrayList<PieEntry> values1 = new ArrayList<>();
        for (int i = 0; i<lists.size(); i++) {
            // Each entry also carries the star drawable, but setDrawIcons(false) below keeps the
            // icons hidden.
            values1.add(new PieEntry(Float.parseFloat(lists.get(i).getValue()), lists.get(i).getName(),
                    context.getResources().getDrawable(R.drawable.star)));
        }

        PieDataSet dataSet = new PieDataSet(values1, "");
        dataSet.setDrawIcons(false);
        // Slice values are not drawn, so the percent formatter and value text settings below have
        // no visible effect until value drawing is turned on.
        dataSet.setDrawValues(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }

    /**
     * Builds a two-line label: the first 14 characters are enlarged 1.7 times, the middle part is
     * gray and reduced to 0.8, and the last 14 characters are italic in holo blue. The span
     * offsets are fixed numbers, so they only fit this exact text.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Alex Sampleton");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry is ignored; otherwise the value, its x index and its data set index are
        // written to the log, and nothing else changes.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }
}
