package app.recycler;

public class BindingRegistry implements j.a.a.g.b {

}
