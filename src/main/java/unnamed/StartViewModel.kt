package unnamed

/**
 * The main screen's view model (StartActivity.getViewModel()) goes by two names in the code; the
 * fuller class is CompanyStructureViewModel.
 */
typealias StartViewModel = CompanyStructureViewModel
