/*
 * Turns an ordered list of theme names into Theme objects in the same order. Position i in
 * themesNames therefore matches position i in themes, and the name lookups depend on that
 * alignment.
 */
package com.RenlaRio.RandoMovie.theme;

import java.util.ArrayList;

public class ThemeFactory {

    private int themesCount;

    public int getThemesCount() {
        return themesCount;
    }

    private ArrayList<String> themesNames;
    public ArrayList<Theme> themes;

    public ArrayList<String> getThemesNames(){
        return themesNames;
    }

    /**
     * The names list is stored by reference, and themesCount is taken once here without being
     * updated afterwards.
     */
    public ThemeFactory(ArrayList<String> names){
        themesNames = names;
        themesCount = themesNames.size();
        themes = new ArrayList<Theme>();
        initThemes();
    }

    private void initThemes(){
        for(String item : themesNames)
            themes.add(new Theme(item));
    }

    public void debugShowCreatedThemes(){

        for(Theme item : themes) item.debugShowInfo();

    }

    /**
     * An index outside 0 to themesCount-1 throws IndexOutOfBoundsException.
     */
    public Theme getThemeByIndex(int index){
        return themes.get(index);
    }

    /**
     * Returns the theme for the first matching name, or null when no name matches.
     */
    public Theme getThemeByName(String name){
        for(int i = 0; i<themesNames.size(); i++){
            if(themesNames.get(i).equals(name)){
                return themes.get(i);
            }
        }
        return null;
    }


    /**
     * Returns the position of the first matching name, or -1 when no name matches.
     */
    public int getIndexByName(String name){
        for(int i = 0; i<themesNames.size(); i++){
            if(themesNames.get(i).equals(name)){
                return i;
            }
        }
        return -1;
    }
}
