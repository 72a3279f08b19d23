package options;

public final class OptionsFactory {
    private OptionsFactory() {
    }

    public static Options create() {
        return new Options();
    }
}
