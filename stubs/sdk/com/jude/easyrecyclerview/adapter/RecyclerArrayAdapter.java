package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter, which is not served here: an androidx
 * RecyclerView adapter over a list of items, with row clicks reported by data position.
 * Subclasses make holders in OnCreateViewHolder; a holder shows its item in setData. Subclasses
 * that put header rows before the items return their number from getHeaderCount.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerArrayAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public abstract static class BaseViewHolder<M> extends RecyclerView.ViewHolder {
        public BaseViewHolder(ViewGroup parent, int layoutRes) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }

        public void setData(M data) {
        }

        protected Context getContext() {
            return itemView.getContext();
        }
    }

    protected final List<T> mObjects;
    protected final Context mContext;
    private OnItemClickListener onItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    /**
     * Fixed at 0 here unless a subclass overrides it, unlike EasyRecyclerView, where it counts the
     * headers added with addHeader; in this stub a header row is bound as an ordinary holder given
     * null data.
     */
    public int getHeaderCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getCount();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - getHeaderCount();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position - getHeaderCount();
        holder.setData(index < 0 ? null : getItem(index));
    }
}
