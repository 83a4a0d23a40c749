/*
 * Picks a random item on demand: a percentage roll decides whether anything drops, and a weighted
 * draw decides which. Weights live in pesos by enum ordinal and are expanded into itemList, where
 * each item appears as many times as its weight, so a uniform pick from the list follows the
 * weights. Every weight change rebuilds the list.
 */
package com.seltaNor.ArkanoidII;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Item {
    public static final int MAX_PESO=10; //peso 0 elemento descartado

    private int ITEM_PROB;

    private item currentItem;

    public enum item {
        FIRE, NAVE_ANCHA, NAVE_ESTRECHA, NAVE_STICKY, BOLAS, EXTRA, BARRERA,
        PUNTOS, MEGA_BOLAS, OSCURIDAD, X2, POISON, RECYCLE, EXTRALARGE,MISIL;
    };
    private Random random=new Random();
    private int []pesos;
    private List<item> itemList;


    public Item() {
        this.set_probItem(25);
        // Weights in enum order sum to 81, so once the probability roll succeeds FIRE is chosen
        // with chance 8/81.
        pesos = new int[]{8, 10, 10, 10, 6, 1, 3, 8, 3, 3, 8, 2, 2, 2,5};
        itemList = new ArrayList<>();
        updatePesos();
    }


    private void updatePesos() {
        // Throws, for example, when an enum value is added without a matching weight.
        if(item.values().length!=pesos.length)
            throw new IllegalStateException("Item:el número de elementos de lista de pesos no es igual a la de items");
        itemList.clear();
        for (int i = 0; i < pesos.length; i++) {
            // Runs pesos[i] times, so a weight of 0 leaves that item out of the draw.
            for (int j = 1; j < pesos[i] + 1; j++) {
                itemList.add(item.values()[i]);
            }
        }
    }

    public void setPeso(item item,int peso){
        if (peso<0 || peso>MAX_PESO) throw new IllegalArgumentException("El peso indicado no está en los límites permitidos [0..MAX_PESO] ");
        pesos[item.ordinal()]=peso;
        updatePesos();
    }
    public int getPeso(item item){
        return pesos[item.ordinal()];
    }

    public item getNextItem(){
        // nextInt(100) gives 0..99, so p = 25 drops 25% of the time and p = 0 never drops. If
        // every weight is 0, the list is empty and nextInt(0) throws.
        if (random.nextInt(100)<ITEM_PROB){
            currentItem = itemList.get(random.nextInt(itemList.size()));
            return currentItem;
        }
        return null;
    }
    public void set_probItem(int p){
        if (p<0 || p>100) throw new IllegalArgumentException("Probabilidad debe estar entre 0 y 100");
        ITEM_PROB =p;
    }
    public int getProb(){
        return ITEM_PROB;
    }
    /**
     * Logs the last item returned; calls that drop nothing leave it unchanged, and before any drop
     * it logs "null".
     */
    public void print(){
        Log.i("item", String.valueOf(currentItem));
    }
}
