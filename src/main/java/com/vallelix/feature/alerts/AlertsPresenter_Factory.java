/*
 * Builds AlertsPresenter instances for Dagger from six providers: four alert and group use cases
 * plus a feature toggle repository. The constructor stores the providers, get() asks each one for
 * a value on every call, and newInstance passes those values to the AlertsPresenter constructor.
 * The static create method wraps the same six providers in a new factory.
 */
package com.vallelix.feature.alerts;

import com.vallelix.feature.alerts.usecase.GetAlertsUseCase;
import com.vallelix.feature.alerts.usecase.MarkAlertReadUseCase;
import com.vallelix.feature.alerts.usecase.MarkAlertsReadUseCase;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.JoinGroupUseCase;
import com.vallelix.usecase.LeaveGroupUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertsPresenter_Factory implements Factory<AlertsPresenter> {
  private final Provider<JoinGroupUseCase> joinGroupUseCaseProvider;

  private final Provider<LeaveGroupUseCase> leaveGroupUseCaseProvider;

  private final Provider<GetAlertsUseCase> getAlertsUseCaseProvider;

  private final Provider<MarkAlertsReadUseCase> markAlertsReadUseCaseProvider;

  private final Provider<MarkAlertReadUseCase> markAlertReadUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Only holds the providers; no dependency is resolved until get() runs.
   */
  public AlertsPresenter_Factory(Provider<JoinGroupUseCase> joinGroupUseCaseProvider,
      Provider<LeaveGroupUseCase> leaveGroupUseCaseProvider,
      Provider<GetAlertsUseCase> getAlertsUseCaseProvider,
      Provider<MarkAlertsReadUseCase> markAlertsReadUseCaseProvider,
      Provider<MarkAlertReadUseCase> markAlertReadUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.joinGroupUseCaseProvider = joinGroupUseCaseProvider;
    this.leaveGroupUseCaseProvider = leaveGroupUseCaseProvider;
    this.getAlertsUseCaseProvider = getAlertsUseCaseProvider;
    this.markAlertsReadUseCaseProvider = markAlertsReadUseCaseProvider;
    this.markAlertReadUseCaseProvider = markAlertReadUseCaseProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public AlertsPresenter get() {
    // Each provider is asked again on every call, so whether presenters share dependencies depends
    // on how each provider is scoped. The arguments must stay in the AlertsPresenter constructor's
    // order, or values of the wrong type or meaning would be passed.
    return newInstance(joinGroupUseCaseProvider.get(), leaveGroupUseCaseProvider.get(), getAlertsUseCaseProvider.get(), markAlertsReadUseCaseProvider.get(), markAlertReadUseCaseProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  public static AlertsPresenter_Factory create(Provider<JoinGroupUseCase> joinGroupUseCaseProvider,
      Provider<LeaveGroupUseCase> leaveGroupUseCaseProvider,
      Provider<GetAlertsUseCase> getAlertsUseCaseProvider,
      Provider<MarkAlertsReadUseCase> markAlertsReadUseCaseProvider,
      Provider<MarkAlertReadUseCase> markAlertReadUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new AlertsPresenter_Factory(joinGroupUseCaseProvider, leaveGroupUseCaseProvider, getAlertsUseCaseProvider, markAlertsReadUseCaseProvider, markAlertReadUseCaseProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Takes dependencies that are already resolved and skips the providers entirely. It can build a
   * presenter by hand, with the same argument order as the constructor.
   */
  public static AlertsPresenter newInstance(JoinGroupUseCase joinGroupUseCase,
      LeaveGroupUseCase leaveGroupUseCase, GetAlertsUseCase getAlertsUseCase,
      MarkAlertsReadUseCase markAlertsReadUseCase, MarkAlertReadUseCase markAlertReadUseCase,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new AlertsPresenter(joinGroupUseCase, leaveGroupUseCase, getAlertsUseCase, markAlertsReadUseCase, markAlertReadUseCase, featureToggleRepositoryCo);
  }
}
