/*
 * A settings screen with two sliders bound to PortalVisualSettings, an intensity in hundredths and
 * a radius from 1 to 16, plus reset and done buttons. Moving a slider writes the rounded value to
 * the settings at once, and saving happens on close. onClose returns to the parent only when the
 * save succeeds; otherwise it stays open and shows a failure line. removed tries one more save if
 * no successful one was recorded. The screen never pauses the game.
 */
package dev.mibetia.client;

public final class PortalConfigScreen extends net.minecraft.client.gui.screens.Screen {
	private final net.minecraft.client.gui.screens.Screen parent;
	private IntensitySlider slider;
	private RadiusSlider radiusSlider;
	private boolean saveFailed;
	private boolean saved;

	public PortalConfigScreen(final net.minecraft.client.gui.screens.Screen parent) {
		super(net.minecraft.network.chat.Component.translatable("sv_portals.config.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Width is capped at 310 with at least 16 pixels of margin on each side. For example, a
		// 400-wide screen gives w 310 and x 45; y is never above 52.
		int w = Math.min(310, this.width - 32), x = (this.width - w) / 2, y = Math.max(52, this.height / 2 - 50);
		this.slider = this.addRenderableWidget(new IntensitySlider(x, y, w));
		this.radiusSlider = this.addRenderableWidget(new RadiusSlider(x, y + 26, w));
		this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
				net.minecraft.network.chat.Component.translatable("sv_portals.config.reset"), b -> {
					this.slider.reset();
					this.radiusSlider.reset();
					this.saveFailed = false;
				}).bounds(x, y + 52, w, 20).build());
		this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
				net.minecraft.network.chat.Component.translatable("gui.done"), b -> this.onClose())
				.bounds(x, Math.min(this.height - 28, y + 125), w, 20).build());
	}

	@Override
	public void onClose() {
		// A successful save is recorded so that removed does not save a second time.
		saved = PortalVisualSettings.save();
		saveFailed = !saved;
		if (!saveFailed) {
			this.minecraft.setScreen(this.parent);
		}
	}

	@Override
	public void removed() {
		// removed runs whenever this screen is replaced, so this is a fallback save for paths that
		// never went through a successful onClose.
		if (!saved) {
			PortalVisualSettings.save();
		}
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void render(final net.minecraft.client.gui.GuiGraphics context, final int mouseX, final int mouseY,
			final float delta) {
		if (this.minecraft.level == null) {
			super.renderBackground(context, mouseX, mouseY, delta);
		} else {
			context.fill(0, 0, this.width, this.height, 0x38000000);
		}
		context.fill(this.width / 2 - Math.min(171, this.width / 2), 22,
				this.width / 2 + Math.min(171, this.width / 2), this.height - 12, 0xc0120e20);
		super.render(context, mouseX, mouseY, delta);
		context.drawCenteredString(this.font, this.title, this.width / 2, 32, 0xffad44);
		// The hint lines start 80 pixels below the first slider, and the failure line sits two
		// rows below them.
		int y = this.slider.getY() + 80;
		context.drawCenteredString(this.font, net.minecraft.network.chat.Component.translatable("sv_portals.config.hint"),
				this.width / 2, y, 0xccccdd);
		context.drawCenteredString(this.font,
				net.minecraft.network.chat.Component.translatable("sv_portals.config.accessibility"),
				this.width / 2, y + 13, 0xaaaaaa);
		if (this.saveFailed) {
			context.drawCenteredString(this.font,
					net.minecraft.network.chat.Component.translatable("sv_portals.config.save_failed"),
					this.width / 2, y + 26, 0xff6666);
		}
	}

	@Override
	public void renderBackground(final net.minecraft.client.gui.GuiGraphics context, final int mouseX, final int mouseY,
			final float delta) {
		// render() draws the background under the panel itself, so the second call from super.render draws nothing.
	}

	private static final class IntensitySlider extends net.minecraft.client.gui.components.AbstractSliderButton {
		IntensitySlider(final int x, final int y, final int width) {
			super(x, y, width, 20, net.minecraft.network.chat.Component.empty(),
					PortalVisualSettings.intensity());
			this.updateMessage();
		}

		@Override
		protected void updateMessage() {
			this.setMessage(net.minecraft.network.chat.Component.translatable(
					"sv_portals.config.intensity", Math.round(this.value * 100.0)));
		}

		@Override
		protected void applyValue() {
			// Rounded to two decimals: a slider value of 0.876 is stored as 0.88 and labelled 88.
			PortalVisualSettings.setIntensity((float) (Math.round(this.value * 100.0) / 100.0));
		}

		void reset() {
			this.value = 0.90;
			this.applyValue();
			this.updateMessage();
		}
	}

	private static final class RadiusSlider extends net.minecraft.client.gui.components.AbstractSliderButton {
		RadiusSlider(final int x, final int y, final int width) {
			super(x, y, width, 20, net.minecraft.network.chat.Component.empty(),
					(PortalVisualSettings.radius() - 1f) / 15.0);
			this.updateMessage();
		}

		@Override
		protected void updateMessage() {
			this.setMessage(net.minecraft.network.chat.Component.translatable(
					"sv_portals.config.radius", Math.round(1 + this.value * 15)));
		}

		@Override
		protected void applyValue() {
			// A slider value of 0.5 gives 1 + 7.5 = 8.5, which rounds to 9.
			PortalVisualSettings.setRadius(Math.round(1 + this.value * 15));
		}

		void reset() {
			// Resets the radius to 5, matching 1 + (4/15) × 15.
			this.value = 4f / 15.0;
			this.applyValue();
			this.updateMessage();
		}
	}
}
