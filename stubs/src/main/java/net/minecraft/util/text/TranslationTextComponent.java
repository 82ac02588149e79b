// Stand-in for Minecraft's net.minecraft.util.text.TranslationTextComponent: shows its key's English text.
package net.minecraft.util.text;

public class TranslationTextComponent extends TextComponent {
    private final String key;

    /**
     * Minecraft's also takes format arguments; this stub takes a key only.
     */
    public TranslationTextComponent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    protected String getUnformattedComponentText() {
        return LanguageMap.getInstance().func_230503_a_(key);
    }
}
