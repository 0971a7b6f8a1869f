package os.imlianlian.telbezo.adapter;

public interface ImageSource {
    public int getMaxCount();
    public String getUrl(int i);
    public int getCount();
}
