package com.RenlaRio.RandoMovie.theme;

public class Theme {

    public String name;
    public String splash_back;
    public String layout1;
    public String layout2;
    public String layout3;
    public String layout4;
    public String layout5;



    /**
     * For example, the name "dark" gives splash_back "themes/dark/splash_back.png". Reassigning
     * name later does not refresh the paths.
     */
    public Theme(String themeName){
        name=themeName;
        splash_back="themes/"+name+"/splash_back.png";
        layout1="themes/"+name+"/layout1.png";
        layout2="themes/"+name+"/layout2.png";
        layout3="themes/"+name+"/layout3.png";
        layout4="themes/"+name+"/layout4.png";
        layout5="themes/"+name+"/layout5.png";
    }


    public void debugShowInfo(){

        System.out.println("____THEME INFO____");
        System.out.println("Name        : "+name);
        System.out.println("splash_back : "+splash_back);
        System.out.println("layout1     : "+layout1);
        System.out.println("layout2     : "+layout2);
        System.out.println("layout3     : "+layout3);
        System.out.println("layout4     : "+layout4);
        System.out.println("layout5     : "+layout5);
        System.out.println("--------------------");

    }

}
