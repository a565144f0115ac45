/*
 * Keeps rows as holder-class and data pairs, and numbers each distinct holder class as a view type
 * in the order it was first added. onCreateViewHolder maps that number back to the class and
 * builds the holder by reflection. onBindViewHolder then passes the row's data to the holder's
 * onBindData. Between beginTransaction and commitTransaction, add and clear skip their own
 * notifications, and the commit refreshes everything once.
 */
package com.priroto.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 Holder 类型分行的通用适配器：add(HolderClass, data) 加一行，Holder 由反射以 (parent)
 * 或内部类的 (outer, parent) 构造。beginTransaction/commitTransaction 之间的改动在提交时一次刷新。
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder<Object>> {

    private final Object outer;
    private final List<Item> items = new ArrayList<>();
    /**
     * The index here is the view type; clear never removes classes, so numbers stay stable.
     * Example: add(A), add(B), add(A) gives view types 0, 1, 0.
     */
    private final List<Class<?>> viewTypes = new ArrayList<>();
    /**
     * Until commitTransaction resets it, add and clear send no notifications at all.
     */
    private boolean inTransaction;

    /**
     * @param outer 内部类 Holder 的外部实例（静态 Holder 时不用）
     */
    public RecyclerAdapter(Object outer) {
        this.outer = outer;
    }

    public <T> void add(Class<? extends Holder<T>> holderClass, T data) {
        items.add(new Item(holderClass, data));
        if (!viewTypes.contains(holderClass)) {
            viewTypes.add(holderClass);
        }
        if (!inTransaction) {
            // A new row is always appended, so its position is the size minus one.
            notifyItemInserted(items.size() - 1);
        }
    }

    public void clear() {
        items.clear();
        if (!inTransaction) {
            notifyDataSetChanged();
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public RecyclerAdapter commitTransaction() {
        inTransaction = false;
        // Changes made during the transaction were not recorded one by one, so a full refresh is
        // sent.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.indexOf(items.get(position).holderClass);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Holder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the index that getItemViewType returned for this class.
        Class<?> holderClass = viewTypes.get(viewType);
        try {
            Class<?> enclosing = holderClass.getEnclosingClass();
            // A non-static member class takes its enclosing instance as a hidden first constructor
            // argument, so outer must be an instance of that enclosing class.
            boolean inner = enclosing != null && !java.lang.reflect.Modifier.isStatic(holderClass.getModifiers());
            if (inner) {
                Constructor<?> c = holderClass.getDeclaredConstructor(enclosing, ViewGroup.class);
                // setAccessible lets private or package-private holder constructors be used.
                c.setAccessible(true);
                return (Holder<Object>) c.newInstance(outer, parent);
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(ViewGroup.class);
            c.setAccessible(true);
            return (Holder<Object>) c.newInstance(parent);
        } catch (Exception e) {
            // A missing constructor or an outer of the wrong type surfaces here as
            // IllegalStateException naming the class.
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder<Object> holder, int position) {
        // The data is passed on as Object; add pairs each class with its own T, so the types
        // match.
        holder.onBindData(position, items.get(position).data);
    }

    private static class Item {
        final Class<?> holderClass;
        final Object data;

        Item(Class<?> holderClass, Object data) {
            this.holderClass = holderClass;
            this.data = data;
        }
    }

    public abstract static class Holder<T> extends RecyclerView.ViewHolder {

        public Holder(ViewGroup parent, int layoutId) {
            // Inflated without attaching to parent, because RecyclerView attaches item views
            // itself.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        protected View view(int id) {
            return itemView.findViewById(id);
        }

        protected abstract void onBindData(int position, T data);
    }
}
